/*
 * Shows a channel's catchup schedule as a row of eight date cells above a list of programmes for
 * the chosen day. The cells are seven days ending today in GMT+7, followed by a LIVE cell.
 * onViewCreated builds the date grid and then the programme list, and the programme list setup at
 * once requests today's schedule. Tapping a day stores its index and fetches that date through
 * ScheduleService. Tapping LIVE hands the request to the listener given to newInstance instead.
 * Each request moves the state layout from progress to content, empty or error.
 */
package com.velmenix.ui.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.ui.base.BaseFragment;
import com.velmenix.ui.detail.adapter.CatchupAdapter;
import com.velmenix.ui.detail.adapter.DateCatchupAdapter;
import com.lufficc.stateLayout.StateLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.CatchupDay;
import unnamed.CatchupItem;
import unnamed.CatchupResponse;
import unnamed.ChannelItem;
import unnamed.DialogHelper;
import unnamed.ScheduleService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatchupFragment extends BaseFragment {

    private static final String TAG = "CatchupFragment";
    private DateCatchupAdapter dateAdapter;
    private CatchupAdapter catchupAdapter;
    /**
     * Index into the buildDays() list of the day last loaded. It starts at 6, today's entry,
     * matching the first request made in setupCatchupList. The LIVE branch puts the highlight back
     * to this index.
     */
    private int selectedDay = 6;
    /**
     * Receives programme clicks, refresh requests and LIVE taps, which the two adapter callbacks
     * forward to it.
     */
    private CatchupAdapter.OnCatchupClickListener listener;
    /**
     * Read from the arguments in onCreate. loadSchedule uses its detail id, parsed as an int, and
     * its catchup flag.
     */
    private ChannelItem vodInfo;

    /**
     * Filled by ButterKnife.bind in onCreateView. It switches between progress, content, empty and
     * error views around each schedule request.
     */
    @BindView(R.id.state_layout_catchup)
    StateLayout mStateCatchup;
    @BindView(R.id.rv_date_catchup)
    RecyclerView mRvDate;
    @BindView(R.id.rv_catchup)
    RecyclerView mRvCatchup;

    /**
     * vodInfo is kept in the arguments and read back in onCreate, so loadSchedule has it also when
     * the system recreates the fragment. The listener is kept only in a field; both click
     * callbacks dereference it.
     */
    public static CatchupFragment newInstance(ChannelItem vodInfo, CatchupAdapter.OnCatchupClickListener listener) {
        Log.i(TAG, "newInstance: ");
        Bundle args = new Bundle();
        args.putSerializable("vodInfo", vodInfo);
        CatchupFragment fragment = new CatchupFragment();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the fragment came from newInstance. Without arguments, getArguments()
        // returns null and this line throws.
        vodInfo = (ChannelItem) getArguments().getSerializable("vodInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catchup, container, false);
        // The bound views must exist before onViewCreated runs the two setup methods, which use
        // them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupDateList();
        setupCatchupList();
    }


    private void setupCatchupList() {

        // Starts with an empty list, so nothing shows until the first response fills it. Both
        // callbacks only forward to the outer listener.
        catchupAdapter = new CatchupAdapter(getActivity(), new ArrayList<CatchupItem>(), new CatchupAdapter.OnCatchupClickListener() {
            @Override
            public void onCatchupClick(CatchupItem catchup) {
                listener.onCatchupClick(catchup);
            }

            @Override
            public void onCatchupRefresh() {
                listener.onCatchupRefresh();
            }
        });

        mRvCatchup.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvCatchup.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRvCatchup.setHasFixedSize(true);
        // The adapter is attached before the first request, so a reply always has an adapter to
        // fill. That request uses index 6 of a fresh buildDays() list, today in GMT+7, which
        // agrees with selectedDay's initial value.
        mRvCatchup.setAdapter(catchupAdapter);
        
        //Load catchup schedule list
        loadSchedule(buildDays().get(6).getDate());

    }

    private void setupDateList() {

        // Gets all eight buildDays() entries, so click positions match list indexes 0 to 7.
        dateAdapter = new DateCatchupAdapter(getActivity(), buildDays(), new DateCatchupAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(int pos, CatchupDay day) {
                // Position 7 is the LIVE entry, whose date is null, so it is never sent to
                // loadSchedule. The highlight goes back to the last real day: with selectedDay 3,
                // tapping LIVE leaves cell 3 selected.
                if (pos == 7) {
                    listener.onCatchupRefresh();
                    dateAdapter.setSelectedPosition(selectedDay);
                } else {
                    // selectedDay changes only for real days, so a later LIVE tap restores this
                    // cell.
                    selectedDay = pos;
                    dateAdapter.setSelectedPosition(pos);
                    loadSchedule(day.getDate());
                }

            }
        });
        // Eight columns put the seven days and LIVE in a single row.
        mRvDate.setLayoutManager(new GridLayoutManager(getActivity(), 8, GridLayoutManager.VERTICAL, false));
        mRvDate.setHasFixedSize(true);
        mRvDate.setAdapter(dateAdapter);

    }

    private void loadSchedule(String date) {
        // Progress shows until one of the callbacks below replaces it.
        mStateCatchup.showProgressView();
        // A non-numeric detail id throws NumberFormatException here, before any request is sent.
        // Retrofit on Android runs the enqueue callbacks on the main thread, so they can touch
        // views directly.
        ScheduleService.getInstance(getActivity())
                .getCatchupSchedule(Integer.parseInt(vodInfo.getDetail().getId()), date, DialogHelper.getUserId(), DialogHelper.getAccessToken())
                .enqueue(new Callback<CatchupResponse>() {
                    @Override
                    public void onResponse(Call<CatchupResponse> call, Response<CatchupResponse> response) {
                        Log.i(TAG, "onResponse: "+vodInfo.getDetail().getCatchupFlag());
                        CatchupResponse body = response.body();
                        // The list is replaced only when there is a body, its code is 0, it has
                        // data and the catchup flag is 1. Any other reply leaves the
                        // previous list in the adapter and switches the state layout.
                        if (body!=null&&body.getCode() == 0 && body.getData().size() > 0&&vodInfo.getDetail().getCatchupFlag()==1) {
                            mStateCatchup.showContentView();
                            catchupAdapter.setCatchupList(response.body().getData());

                        } else {
                            mStateCatchup.showEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(Call<CatchupResponse> call, Throwable t) {
                        // On a network failure the state layout gets the text_error_schedule
                        // message, unless the fragment has been detached meanwhile.
                        if (!isAdded()) return;
                        mStateCatchup.showErrorView(getActivity().getResources().getString(R.string.text_error_schedule));
                    }
                });
    }

    /**
     * Returns eight entries in display order: six days ago, then each day up to today, then LIVE.
     * Each Calendar starts from the current instant and is moved back by whole days. Calendar.add
     * rolls over month and year ends, so six days back from the 2nd lands in the previous month.
     */
    private List<CatchupDay> buildDays() {
        List<CatchupDay> days = new ArrayList<>();

        Calendar calendarText = Calendar.getInstance();
        // Changing the zone keeps the instant but makes get() read its fields in GMT+7. Near
        // midnight, the day shown can therefore differ from the device's local date.
        calendarText.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        CatchupDay day7 = new CatchupDay();
        // An offset of -6 gives index 0. The blocks below step the offset up to 0, so index 6 is
        // today.
        calendarText.add(Calendar.DATE, -6);
        day7.setLabel(formatDayMonth(calendarText));
        day7.setDate(formatDate(calendarText));
        days.add(day7);

        Calendar calendarText6 = Calendar.getInstance();
        calendarText6.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        CatchupDay day6 = new CatchupDay();
        calendarText6.add(Calendar.DATE, -5);
        day6.setLabel(formatDayMonth(calendarText6));
        day6.setDate(formatDate(calendarText6));
        days.add(day6);

        Calendar calendarText5 = Calendar.getInstance();
        calendarText5.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        CatchupDay day5 = new CatchupDay();
        calendarText5.add(Calendar.DATE, -4);
        day5.setLabel(formatDayMonth(calendarText5));
        day5.setDate(formatDate(calendarText5));
        days.add(day5);

        Calendar calendarText4 = Calendar.getInstance();
        calendarText4.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        CatchupDay day4 = new CatchupDay();
        calendarText4.add(Calendar.DATE, -3);
        day4.setLabel(formatDayMonth(calendarText4));
        day4.setDate(formatDate(calendarText4));
        days.add(day4);

        Calendar calendarText3 = Calendar.getInstance();
        calendarText3.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        CatchupDay day3 = new CatchupDay();
        calendarText3.add(Calendar.DATE, -2);
        day3.setLabel(formatDayMonth(calendarText3));
        day3.setDate(formatDate(calendarText3));
        days.add(day3);

        Calendar calendarText2 = Calendar.getInstance();
        calendarText2.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        CatchupDay day2 = new CatchupDay();
        calendarText2.add(Calendar.DATE, -1);
        day2.setLabel(formatDayMonth(calendarText2));
        day2.setDate(formatDate(calendarText2));
        days.add(day2);

        Calendar calendarText1 = Calendar.getInstance();
        calendarText1.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        CatchupDay day1 = new CatchupDay();
        // No offset, so this entry is today and sits at index 6.
        day1.setLabel(formatDayMonth(calendarText1));
        day1.setDate(formatDate(calendarText1));
        days.add(day1);

        // Index 7, with a null date. The pos == 7 branch in onDateClick keeps this date out of
        // requests.
        CatchupDay liveDay = new CatchupDay();
        liveDay.setLabel("LIVE");
        liveDay.setDate(null);
        days.add(liveDay);

        return days;
    }

    /**
     * Day, then the 1-based month, with no padding. Day 5 with month field 2 gives "5/3".
     */
    public static String formatDayMonth(Calendar calendar) {
        return calendar.get(Calendar.DATE) + "/" + (calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Year, 1-based month and day joined by dashes, with no zero padding. Month field 0 and day 7
     * give year-1-7, not year-01-07, and this string goes to the schedule request as it is.
     */
    public static String formatDate(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
    }
}
