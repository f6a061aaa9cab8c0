/*
 * Robolectric tests for the detail screen's schedule page (page 0) and catchup page (page 1), run
 * against a TestServer started before each test. The pick helper confirms a date in the picker
 * dialog, and the tests then poll with await until the list reaches the expected row count and
 * visibility. The catchup test moves between day chips and programme rows and checks which stream
 * the player gets. The last test sends a schedule request and a catchup request, destroys the
 * activity, and then lets the server answer, so the test passes only if those late replies raise
 * nothing.
 */
package com.velmenix.ui.detail.fragment;

import static com.velmenix.ui.detail.DetailActivityTest.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velmenix.R;
import com.velmenix.TestServer;
import com.velmenix.ui.detail.DetailActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleCatchupTest {
    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    /**
     * Opens the picker through the more-time icon and finds its fragment by the "datePicker" tag.
     * It copies year, month and day from the Calendar and presses the positive button.
     * Calendar.MONTH and DatePickerDialog both count months from zero, so the month needs no
     * offset.
     */
    private static void pick(DetailActivity a, View page, Calendar day) {
        tap(page.findViewById(R.id.iv_more_time_schedule));
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog d = (DatePickerDialog) f.getDialog();
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void scheduleLoadsTodayAndPickedDates() {
        DetailActivity a = openPlaying("4001", 0);
        View page = page(a, 0).getView();
        TextView header = page.findViewById(R.id.tv_date_schedule);
        RecyclerView rv = page.findViewById(R.id.rv_schedule);
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 5 && rv.getVisibility() == View.VISIBLE));
        assertEquals("Hôm nay", header.getText().toString());

        // The same GMT+7 Calendar is shifted by relative steps below: minus one day, back to
        // today, then minus thirty days. Each pick is therefore relative to today in that zone.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
        day.add(Calendar.DATE, -1);
        pick(a, page, day);
        // A day other than today shows as dd/MM/yyyy, and the month gets +1 because Calendar.MONTH
        // is zero-based: day 5 with month index 2 gives "05/03/" followed by the four-digit year.
        assertEquals(String.format("%02d/%02d/%04d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.YEAR)), header.getText().toString());
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 5 && rv.getVisibility() == View.VISIBLE));

        // Adding the day back lands on today again, so the header must return to the today label
        // rather than keep a formatted date.
        day.add(Calendar.DATE, 1);
        pick(a, page, day);
        assertEquals("Hôm nay", header.getText().toString());
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 5));

        day.add(Calendar.DATE, -30); // outside the programme window: empty state
        pick(a, page, day);
        // Visibility is awaited first because the empty state is reached asynchronously; the count
        // of 0 is checked only once the list is hidden.
        assertTrue(await(() -> rv.getVisibility() != View.VISIBLE));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void catchupDaysRowsAndLive() {
        DetailActivity a = openPlaying("4001", 1);
        View page = page(a, 1).getView();
        RecyclerView days = page.findViewById(R.id.rv_date_catchup);
        RecyclerView rv = page.findViewById(R.id.rv_catchup);
        // Eight day chips, with LIVE in the last slot (index 7); the taps below use index 5 as
        // yesterday.
        assertEquals(8, days.getAdapter().getItemCount());
        assertEquals("LIVE", ((TextView) row(days, 7)).getText().toString());
        // today: the last programme runs until midnight, so it is not recorded yet
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 5));
        // Grey time text marks a programme that is not yet recorded, and tapping it shows a toast
        // instead of playing.
        TextView lastTime = row(rv, 4).findViewById(R.id.tv_time_schedule);
        int grey = a.getResources().getColor(R.color.color_text_catchup_empty);
        assertEquals(grey, lastTime.getCurrentTextColor());
        tap(row(rv, 4));
        assertEquals("Chương trình chưa được ghi lại", ShadowToast.getTextOfLatestToast());

        // yesterday: every programme is recorded and plays with its controls
        tap(row(days, 5));
        // The row count is 5 on both days, so the count alone would not prove the reload happened.
        // The wait also requires row 4 to be bound with a non-grey time colour.
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 5
                && rv.findViewHolderForAdapterPosition(4) != null
                && ((TextView) rv.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_time_schedule)).getCurrentTextColor() != grey));
        tap(row(rv, 0));
        assertEquals("Ca nhạc đêm khuya", ((TextView) in(player(a), R.id.tv_title_player)).getText().toString());
        // A recorded programme plays from the catchup path for channel 4001 and shows the time
        // controls (layout_time).
        assertTrue(player(a).streamUrl.contains("/media/catchup/4001/"));
        assertEquals(View.VISIBLE, in(player(a), R.id.layout_time).getVisibility());

        // Tapping the LIVE chip switches the player back to the live playlist and hides the time
        // controls.
        tap(row(days, 7));
        assertTrue(player(a).streamUrl.endsWith("/media/live/4001/index.m3u8"));
        assertEquals(View.GONE, in(player(a), R.id.layout_time).getVisibility());
    }

    @Test
    public void failuresAfterLeavingAreDropped() throws Exception {
        ActivityController<DetailActivity> c = open("4001");
        DetailActivity a = c.get();
        // Both page views are needed below: the schedule page for the picker and the catchup page
        // for a day chip.
        assertTrue(await(() -> player(a) != null && page(a, 0).getView() != null && page(a, 1).getView() != null));
        tap(page(a, 0).getView().findViewById(R.id.iv_more_time_schedule));
        // The dialog is kept so its positive click can be sent by hand inside the try block, after
        // the server answers have been changed.
        DatePickerDialog d = (DatePickerDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        View day = row(page(a, 1).getView().findViewById(R.id.rv_date_catchup), 5);
        try {
            // The changed answers for api/ paths are undone in finally, so a failure here cannot
            // leak into later tests.
            TestServer.answer("api/", 0);
            d.onClick(d, DialogInterface.BUTTON_POSITIVE); // schedule request
            day.performClick(); // catchup request
            // The activity is fully destroyed before TestServer.settle lets the replies come back,
            // so both callbacks arrive after the screen is gone.
            c.pause().stop().destroy();
            TestServer.settle();
        } finally {
            TestServer.answerNormally();
        }
    }
}
