/*
 * Shows one content item's schedule for a chosen day. newInstance stores the content id in the
 * arguments, onCreate reads it, and onViewCreated builds the list and requests today's schedule,
 * with the calendar set to the GMT+7 zone. Picking a date in the picker clears the list, updates
 * the date label and requests that date. Each request posts the key, value, content id and date as
 * a multipart form, and the reply switches the state layout between progress, content, empty and
 * error views.
 */
package com.velmenix.ui.detail.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmenix.R;
import com.velmenix.ui.base.BaseFragment;
import com.velmenix.ui.detail.adapter.ScheduleAdapter;
import com.velmenix.widgets.DatePickerHelper;
import com.velmenix.widgets.ListDividerDecoration;
import com.lufficc.stateLayout.StateLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import unnamed.DialogHelper;
import retrofit2.Response;
import unnamed.ScheduleResponse;
import unnamed.ScheduleService;

public class ScheduleFragment extends BaseFragment {
    private static final String TAG = "ScheduleFragment";

    @BindView(R.id.tv_date_schedule)
    TextView mTvDate;
    @BindView(R.id.rv_schedule)
    RecyclerView mRvSchedule;
    @BindView(R.id.state_layout_schedule)
    StateLayout mStateLayout;

    /**
     * A new adapter is created in setupViews each time the view is built; both the date listener
     * and the reply callback write into it.
     */
    private ScheduleAdapter adapter;
    private String contentId;


    public static ScheduleFragment newInstance(String id) {
        Bundle args = new Bundle();
        ScheduleFragment fragment = new ScheduleFragment();
        // The id is kept in the arguments and read back in onCreate.
        args.putString("contentId", id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the adapter across configuration changes, because it is not
        // saved to the bundle.
        setRetainInstance(true);
        contentId = getArguments().getString("contentId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_schedule, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Runs from onViewCreated, after ButterKnife has bound the views in onCreateView, so the view
     * fields are already set here.
     */
    private void setupViews() {
        adapter = new ScheduleAdapter(getActivity(), new ArrayList<>());
        mRvSchedule.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvSchedule.addItemDecoration(new ListDividerDecoration(getActivity()));
        mRvSchedule.setHasFixedSize(true);
        mRvSchedule.setAdapter(adapter);
        // The calendar's zone is set before it is handed to CatchupFragment.formatDate, whose
        // result becomes the date of the first request.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        loadSchedule(CatchupFragment.formatDate(cal));
    }


    @OnClick(R.id.iv_more_time_schedule)
    public void onMoreTimeClick(View view) {
        showDatePicker(view);
    }


    /**
     * Opens the date picker; the listener below runs only when the user confirms a date.
     */
    public void showDatePicker(View anchor) {
        DatePickerHelper.newDatePicker(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                //clear old
                adapter.clearItems();
                mStateLayout.showProgressView();
                // DatePicker months count from 0, so 1 is added before formatting: month 0 and day
                // 5 give a request date ending in -01-05.
                month++;
                String date = String.format("%04d-%02d-%02d", year, month, dayOfMonth);
                String today = DialogHelper.getToday();
                // The comparison is an exact string match, so getToday has to return the same
                // zero-padded year-month-day form for the fixed label to appear.
                if (date.equals(today)) {
                    mTvDate.setText("Hôm nay");
                } else {
                    // Other days are shown as day/month/year: day 5 of month 1 gives 05/01/
                    // followed by the four-digit year.
                    mTvDate.setText(String.format("%02d/%02d/%04d", dayOfMonth, month, year));
                }
                loadSchedule(date);
            }
        }).show(getFragmentManager(), "datePicker");
    }


    /**
     * Shows the progress view and sends the request asynchronously; the callback decides which
     * state view replaces it.
     */
    private void loadSchedule(String date) {
        mStateLayout.showProgressView();
        String userKey = DialogHelper.getApiKey();
        String userValue = DialogHelper.getAccessToken();
        ScheduleService.getInstance(getActivity()).fetchSchedule(new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", userKey)
                .addFormDataPart("value", userValue)
                .addFormDataPart("content_id", contentId)
                .addFormDataPart("date", date)
                .build())
                .enqueue(new Callback<ScheduleResponse>() {
                    @Override
                    public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {
                        if (response.isSuccessful()) {
                            ScheduleResponse data = response.body();
                            // Content is shown only for a non-null body with code 0 and at least
                            // one item, and only the first item's schedules reach the adapter, so
                            // any later items are not shown.
                            if (data != null && data.getCode() == 0 && data.getData().getItems().size() > 0) {
                                mStateLayout.showContentView();
                                adapter.setSchedules(data.getData().getItems().get(0).getSchedules());
                            } else {
                                mStateLayout.showEmptyView();
                            }
                        } else {
                            // A non-2xx HTTP status also ends in the empty view rather than the
                            // error view.
                            mStateLayout.showEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(Call<ScheduleResponse> call, Throwable t) {
                        // A transport or parsing failure gets its own message from string
                        // resources, separate from empty or error responses, unless the
                        // fragment has been detached meanwhile.
                        if (!isAdded()) return;
                        mStateLayout.showErrorView(getActivity().getResources().getString(R.string.text_error_schedule));
                    }
                });
    }

}
