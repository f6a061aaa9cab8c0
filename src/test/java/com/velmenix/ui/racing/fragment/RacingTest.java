package com.velmenix.ui.racing.fragment;

import static com.velmenix.ui.detail.DetailActivityTest.await;
import static com.velmenix.ui.detail.DetailActivityTest.row;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RacingTest {
    private HomeActivity home;

    @Before
    public void openRacing() throws Exception {
        TestServer.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the options menu, which openRacing needs
        tap(home.findViewById(R.id.fab_racing));
        assertTrue(await(() -> tab() instanceof RacingLiveFragment && tab().getView() != null));
    }

    private Fragment tab() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fr_type_racing);
    }

    private <T extends View> T v(int id) {
        return home.findViewById(id);
    }

    /** The latest dialog shows the image and takes its tint from it. */
    private static void assertZoomDialog() {
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog d = ShadowDialog.getLatestDialog();
        ImageView image = d.findViewById(R.id.iv_touch_fullscreen);
        View back = d.findViewById(R.id.ll_touch_fullscreen);
        int grey = back.getResources().getColor(R.color.grey_800);
        assertTrue(await(() -> image.getDrawable() != null
                && back.getBackground() instanceof ColorDrawable && ((ColorDrawable) back.getBackground()).getColor() != grey));
        tap(d.findViewById(R.id.btn_exit_fullscreen_iv));
        assertFalse(d.isShowing());
    }

    @Test
    public void tabButtonsSwapFragments() {
        int brand = home.getResources().getColor(R.color.bg_color_racing_main);
        assertEquals(brand, ((Button) v(R.id.btn_racing_live)).getCurrentTextColor());
        tap(v(R.id.btn_racing_vod));
        assertTrue(tab() instanceof RacingVodFragment);
        // its live stream must have arrived before it is replaced (the reply needs an attached fragment)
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
        assertTrue(vod.currentUrl.endsWith("/media/live/4009/index.m3u8"));
        tap(row(clips, 0));
        assertEquals("Chặng 1: Xuất phát", title.getText().toString());
        assertTrue(vod.currentUrl.endsWith("/media/clip/racing-chang-1.mp4"));
        tap(v(R.id.btn_live_video_clip_racing));
        assertEquals("KÊNH TRỰC TIẾP", title.getText().toString());
        assertTrue(vod.currentUrl.endsWith("/media/live/4009/index.m3u8"));

        tap(v(R.id.btn_fullscreen_racing));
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
        assertEquals(2, pager.getCurrentItem());
        View[] page = new View[1]; // the page shown: laid out at 2 page widths
        assertTrue(await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getWidth() > 0 && pager.getChildAt(i).getLeft() == 2 * pager.getWidth()) page[0] = pager.getChildAt(i);
            }
            return page[0] != null;
        }));
        tap(page[0]);
        assertZoomDialog();
    }
}
