/*
 * Exercises the racing screen hosted in HomeActivity. The screen is opened from the floating
 * button, and its live, VOD and data tabs are swapped in the fr_type_racing container. Tests cover
 * tab swaps, image zoom dialogs, the VOD player's URL and lifecycle, and replies that arrive after
 * a tab is left. They also cover error statuses and reopening or destroying the screen. The await,
 * row, shows and tap helpers come from DetailActivityTest.
 */
package com.velmenix.ui.racing.fragment;

import static com.velmenix.ui.detail.DetailActivityTest.await;
import static com.velmenix.ui.detail.DetailActivityTest.row;
import static com.velmenix.ui.detail.DetailActivityTest.shows;
import static com.velmenix.ui.detail.DetailActivityTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenix.R;
import com.velmenix.TestServer;
import com.velmenix.ui.home.HomeActivity;
import com.velmenix.ui.home.HomeFragment;
import com.velmenix.ui.home.HomeScreen;
import com.velmenix.ui.racing.adapter.HinhAnhAdapter;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class RacingTest {
    /**
     * The controller is kept so tests can drive the activity through pause, stop, restart, resume
     * and destroy.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openRacing() throws Exception {
        TestServer.start();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        shadowOf(Looper.getMainLooper()).idle(); // the options menu, which openRacing needs
        tap(home.findViewById(R.id.fab_racing));
        // Each test starts with the live tab created and its view inflated.
        assertTrue(await(() -> tab() instanceof RacingLiveFragment && tab().getView() != null));
    }

    private Fragment tab() {
        // Returns null once the racing screen has been closed, which
        // backAfterSwitchingTabsReturnsHome relies on.
        return home.getSupportFragmentManager().findFragmentById(R.id.fr_type_racing);
    }

    private <T extends View> T v(int id) {
        return home.findViewById(id);
    }

    private RacingMainFragment main() {
        return (RacingMainFragment) home.getSupportFragmentManager().findFragmentByTag("fragmentRacing");
    }

    private static Object player(RacingVodFragment vod) throws Exception {
        // The player is a private field, read by reflection so tests can check whether it
        // currently exists; null means none has been made.
        Field f = RacingVodFragment.class.getDeclaredField("player");
        f.setAccessible(true);
        return f.get(vod);
    }

    /** The latest dialog shows the image and takes its tint from it. */
    private static void assertZoomDialog() {
        // The dialog appears asynchronously, so the wait comes before the dialog is read.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog d = ShadowDialog.getLatestDialog();
        ImageView image = d.findViewById(R.id.iv_touch_fullscreen);
        View back = d.findViewById(R.id.ll_touch_fullscreen);
        int grey = back.getResources().getColor(R.color.grey_800);
        // A color other than grey_800 shows the background was changed from the default after the
        // image loaded; both conditions are polled because the image loads asynchronously.
        assertTrue(await(() -> image.getDrawable() != null
                && back.getBackground() instanceof ColorDrawable && ((ColorDrawable) back.getBackground()).getColor() != grey));
        tap(d.findViewById(R.id.btn_exit_fullscreen_iv));
        assertFalse(d.isShowing());
    }

    @Test
    public void tabButtonsSwapFragments() {
        // The brand color marks the selected tab's button, and the other buttons lose it.
        int brand = home.getResources().getColor(R.color.bg_color_racing_main);
        assertEquals(brand, ((Button) v(R.id.btn_racing_live)).getCurrentTextColor());
        tap(v(R.id.btn_racing_vod));
        assertTrue(tab() instanceof RacingVodFragment);
        // its live stream and clips arrive before it is replaced
        assertTrue(await(() -> ((RecyclerView) v(R.id.rv_racing_video_clip)).getAdapter().getItemCount() == 3));
        assertEquals(brand, ((Button) v(R.id.btn_racing_vod)).getCurrentTextColor());
        assertNotEquals(brand, ((Button) v(R.id.btn_racing_live)).getCurrentTextColor());
        tap(v(R.id.btn_racing_data));
        assertTrue(tab() instanceof RacingDataFragment);
        assertEquals(brand, ((Button) v(R.id.btn_racing_data)).getCurrentTextColor());
    }

    @Test
    public void backAfterSwitchingTabsReturnsHome() {
        tap(v(R.id.btn_racing_vod));
        assertTrue(await(() -> ((RecyclerView) v(R.id.rv_racing_video_clip)).getAdapter().getItemCount() == 3));
        tap(v(R.id.btn_racing_data));
        assertTrue(await(() -> ((RecyclerView) v(R.id.rv_data_racing)).getAdapter().getItemCount() == 4));
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeScreen.shown(home) instanceof HomeFragment);
        assertNull(tab());
        assertEquals(View.VISIBLE, v(R.id.fab_racing).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.toolbar).getVisibility());
        assertTrue(HomeScreen.searchItem(home).isVisible());
    }

    @Test
    public void liveShowsRouteAndZoomDialogs() {
        ImageView map = v(R.id.iv_lotrinh);
        RecyclerView routes = v(R.id.rv_lotrinh);
        // The live tab loads a route map image and four route rows; both the fullscreen button and
        // a "Xem" result cell open the zoom dialog.
        assertTrue(await(() -> map.getDrawable() != null && routes.getAdapter().getItemCount() == 4));
        tap(v(R.id.btn_fullscreen_iv));
        assertZoomDialog();
        TextView result = row(routes, 0).findViewById(R.id.tv_lotrinh_kq);
        assertEquals("Xem", result.getText().toString());
        tap(result);
        assertZoomDialog();
    }

    @Test
    public void blankResultCellOpensAnEmptyDialog() {
        RecyclerView routes = v(R.id.rv_lotrinh);
        assertTrue(await(() -> routes.getAdapter().getItemCount() == 4));
        TextView blank = row(routes, 3).findViewById(R.id.tv_lotrinh_kq);
        // Row 3's result is blank, and tapping it still opens the dialog, only without an image.
        assertEquals("", blank.getText().toString());
        tap(blank);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNull(((ImageView) d.findViewById(R.id.iv_touch_fullscreen)).getDrawable());
        tap(d.findViewById(R.id.btn_exit_fullscreen_iv));
        assertFalse(d.isShowing());
    }

    @Test
    public void vodPlaysClipsLiveFullscreenAndShares() {
        tap(v(R.id.btn_racing_vod));
        RecyclerView clips = v(R.id.rv_racing_video_clip);
        TextView title = v(R.id.tv_title_player);
        assertTrue(await(() -> clips.getAdapter().getItemCount() == 3));
        RacingVodFragment vod = (RacingVodFragment) tab();
        // Before any clip is chosen, the VOD tab plays the live stream.
        assertTrue(vod.currentUrl.endsWith("/media/live/4009/index.m3u8"));
        tap(row(clips, 0));
        assertEquals("Chặng 1: Xuất phát", title.getText().toString());
        assertTrue(vod.currentUrl.endsWith("/media/clip/racing-chang-1.mp4"));
        tap(v(R.id.btn_live_video_clip_racing));
        assertEquals("KÊNH TRỰC TIẾP", title.getText().toString());
        assertTrue(vod.currentUrl.endsWith("/media/live/4009/index.m3u8"));

        tap(v(R.id.btn_fullscreen_racing));
        // Fullscreen requests landscape and hides the buttons and clip list; the player's back
        // button reverses all three.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        assertEquals(View.GONE, v(R.id.list_btn).getVisibility());
        assertEquals(View.GONE, clips.getVisibility());
        tap(v(R.id.btn_back_player));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        assertEquals(View.VISIBLE, v(R.id.list_btn).getVisibility());
        assertEquals(View.VISIBLE, clips.getVisibility());

        tap(v(R.id.btn_share_player));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is whatever URL is playing at that moment, here the live stream again.
        assertEquals(vod.currentUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dataGridMovesPagerAndPagerZooms() {
        tap(v(R.id.btn_racing_data));
        RecyclerView grid = v(R.id.rv_data_racing);
        ViewPager pager = v(R.id.vp_image_racing);
        assertTrue(await(() -> grid.getAdapter().getItemCount() == 4
                && pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        tap(row(grid, 2));
        // Tapping grid cell 2 moves the pager to page 2.
        assertEquals(2, pager.getCurrentItem());
        View[] page = new View[1]; // the page shown: laid out at 2 page widths
        assertTrue(await(() -> {
            // Every child is checked because the child index does not say which page it holds;
            // width > 0 keeps a child at left 0 from matching 2 × 0 before layout.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getWidth() > 0 && pager.getChildAt(i).getLeft() == 2 * pager.getWidth()) page[0] = pager.getChildAt(i);
            }
            return page[0] != null;
        }));
        tap(page[0]);
        assertZoomDialog();
    }

    @Test
    public void repliesAfterATabIsLeftAreDropped() {
        main().onClickData(null); // each tab is made and left in one step, before its reply
        main().onClickVod(null);
        main().onClickLive(null);
        // settle lets the three pending replies arrive after their tabs are gone; the test passes
        // if nothing fails when they land.
        TestServer.settle();
        tap(v(R.id.btn_racing_vod));
        RecyclerView clips = v(R.id.rv_racing_video_clip);
        assertTrue(await(() -> clips.getAdapter().getItemCount() == 3));
        // Row 2 opens a clip whose link needs resolving, which lets the tab be left before the
        // answer arrives.
        View youtube = row(clips, 2);
        v(R.id.btn_racing_live).performClick(); // the tab is left before the clip's link resolves
        youtube.performClick();
        TestServer.settle();
        // A late reply does not switch the shown tab away from live.
        assertTrue(tab() instanceof RacingLiveFragment);
    }

    @Test
    public void errorStatusesLeaveListsEmptyAndLiveButtonIdle() throws Exception {
        TestServer.answer("api/racing/", 500);
        try {
            tap(v(R.id.btn_racing_data));
            // With racing requests failing, the data tab shows the error message in its state
            // layout, and the live route list stays empty.
            assertTrue(await(() -> shows(v(R.id.state_layout_hinhanh), home.getString(R.string.msg_error))));
            tap(v(R.id.btn_racing_live));
            TestServer.settle();
            assertEquals(0, ((RecyclerView) v(R.id.rv_lotrinh)).getAdapter().getItemCount());
            tap(v(R.id.btn_racing_vod));
            RacingVodFragment vod = (RacingVodFragment) tab();
            // The VOD tab still gets a current URL under these failures, but its clip list stays
            // empty.
            assertTrue(await(() -> vod.currentUrl != null));
            TestServer.settle();
            assertEquals(0, ((RecyclerView) v(R.id.rv_racing_video_clip)).getAdapter().getItemCount());

            TestServer.answer("api/detail", 500);
            tap(v(R.id.btn_racing_data));
            tap(v(R.id.btn_racing_vod));
            TestServer.settle();
            tap(v(R.id.btn_live_video_clip_racing)); // no live stream to go back to
            // With detail requests failing as well, the live button leaves currentUrl null instead
            // of switching.
            assertNull(((RacingVodFragment) tab()).currentUrl);
        } finally {
            // Normal replies are restored in finally so other tests are unaffected even if an
            // assertion fails.
            TestServer.answerNormally();
        }
    }

    @Test
    public void vodPlayerIsMadeOnlyWhileShownAndRebuiltOnReturn() throws Exception {
        main().onClickVod(null);
        // Stopping before the live stream's reply means the URL arrives while the tab is not
        // shown.
        controller.pause().stop(); // the tab starts and stops before its live stream arrives
        RacingVodFragment vod = (RacingVodFragment) tab();
        assertTrue(await(() -> vod.currentUrl != null));
        // A player exists only between resume and stop; each resume makes a new one, and each stop
        // clears it.
        assertNull(player(vod));
        controller.restart().resume();
        assertNotNull(player(vod));
        controller.pause().stop();
        assertNull(player(vod));
        controller.restart().resume();
        assertNotNull(player(vod));
    }

    @Test
    public void racingReopenedOrDestroyedGoesAwayCleanly() {
        tap(v(R.id.btn_racing_vod));
        assertTrue(await(() -> ((RecyclerView) v(R.id.rv_racing_video_clip)).getAdapter().getItemCount() == 3));
        // onRacingSelected builds a second racing screen whose live tab replaces the VOD tab.
        home.onRacingSelected(); // the drawer's racing item: a second screen replaces the VOD tab
        assertTrue(await(() -> tab() instanceof RacingLiveFragment && tab().getView() != null));
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeScreen.shown(home) instanceof HomeFragment);
        tap(v(R.id.fab_racing));
        assertTrue(await(() -> tab() instanceof RacingLiveFragment && tab().getView() != null));
        // The test passes if destroying the whole activity with racing open does not throw.
        controller.pause().stop().destroy();
    }

    @Test
    public void blankImageClearsARecycledGridCell() {
        tap(v(R.id.btn_racing_data));
        RecyclerView grid = v(R.id.rv_data_racing);
        assertTrue(await(() -> grid.getAdapter().getItemCount() == 4));
        ImageView cell = row(grid, 0).findViewById(R.id.iv_item_racing_data);
        assertTrue(await(() -> cell.getDrawable() != null));
        ((HinhAnhAdapter) grid.getAdapter()).setItems(Collections.singletonList(new ImageItem()));
        assertNull(((ImageView) row(grid, 0).findViewById(R.id.iv_item_racing_data)).getDrawable());
    }
}
