/*
 * Robolectric tests for the home activity: the channel list and banner, item taps, auto-login from
 * saved preferences, back-stack handling with the exit dialog, and restoring from saved state. The
 * row helper waits for a row of the outer home list, and item waits for an entry in that row's
 * nested list. Both are needed because rows are bound asynchronously after the server replies.
 * Taps go through performClick and then read the next started Intent, the latest toast or the
 * shown fragment through HomeScreen helpers.
 */
package com.velmenix.ui.home;

import static com.velmenix.ui.detail.DetailActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.freegeek.android.materialbanner.MaterialBanner;
import com.velmenix.R;
import com.velmenix.TestServer;
import com.velmenix.ui.detail.DetailActivity;
import com.velmenix.ui.entertaiment.ParentEntertaimentFragment;
import com.velmenix.ui.navigation.NavigationDrawerFragment;
import com.velmenix.ui.racing.fragment.RacingMainFragment;
import com.velmenix.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The 1600dp height lets all five home rows be laid out at once, so row can find each view holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeActivityTest {

    private static View row(HomeActivity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.rv_home_channel);
        assertTrue(TestServer.waitUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Each home row holds its own horizontal RecyclerView (rv_item_home), and this waits for an
     * entry in it.
     */
    private static View item(HomeActivity a, int rowPos, int itemPos) {
        RecyclerView rv = row(a, rowPos).findViewById(R.id.rv_item_home);
        assertTrue(TestServer.waitUntil(() -> rv.findViewHolderForAdapterPosition(itemPos) != null));
        return rv.findViewHolderForAdapterPosition(itemPos).itemView;
    }

    @Test
    public void launcherStartsAndShowsItsHomeList() throws Exception {
        HomeActivity a = HomeScreen.start();
        FragmentManager fm = a.getSupportFragmentManager();
        // The home screen is the single back-stack entry, named TAG_HOME_FRAGMENT; the back test
        // relies on it as the floor to pop to.
        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals("TAG_HOME_FRAGMENT", fm.getBackStackEntryAt(0).getName());
        assertTrue(HomeScreen.shown(a) instanceof HomeFragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fab_racing).getVisibility());

        // banner row, then one row per channel of every group: 4001, 4002, 4003 | 4009
        assertEquals(5, HomeScreen.rows(a));
        assertTrue(row(a, 0) instanceof MaterialBanner);
        assertEquals("HTVC Thuần Việt", ((TextView) row(a, 1).findViewById(R.id.tv_title_group)).getText().toString());
        // free channel: no lock; packaged channel for a guest: lock; hide_title channel: no title
        assertEquals(View.GONE, item(a, 1, 0).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.VISIBLE, item(a, 2, 0).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, item(a, 3, 0).findViewById(R.id.tv_title_item).getVisibility());
    }

    @Test
    public void homeItemTapOpensDetailOrToastsAirTime() throws Exception {
        HomeActivity a = HomeScreen.start();
        View onAir = item(a, 1, 0);
        View later = item(a, 1, 1);
        assertEquals(View.GONE, onAir.findViewById(R.id.tv_countdown_time).getVisibility());
        TextView countdown = later.findViewById(R.id.tv_countdown_time);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        String text = countdown.getText().toString();
        // An item that is not yet on air shows its start time as two-digit hours and minutes,
        // followed by a parenthesised remaining time that ends in minutes.
        assertTrue(text, text.matches("\\d\\d:\\d\\d \\(còn .*\\d+ phút\\)"));

        later.performClick();
        // Tapping the later item only toasts its air time, reusing the exact countdown text, and
        // starts no activity.
        assertEquals("Chương trình diễn ra vào lúc " + text, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        onAir.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4001", detail.getStringExtra("ID_DETAIL"));
    }

    @Test
    public void onAirItemOpensDetailAfterItsRowScrolledBack() throws Exception {
        HomeActivity a = HomeScreen.start();
        RecyclerView items = row(a, 1).findViewById(R.id.rv_item_home);
        // Scrolling 40 steps of 100px right and then back recycles the row's view holders. The
        // on-air item is then rebound and must still open detail.
        for (int step : new int[] {100, -100}) {
            for (int i = 0; i < 40; i++) items.scrollBy(step, 0);
        }
        item(a, 1, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4001", detail.getStringExtra("ID_DETAIL"));
    }

    private static void tapBanner(HomeActivity a, int page) {
        // The pager keeps neighbouring pages as children, so the visible one is the child whose
        // left edge equals the pager's scrollX and whose width is non-zero. A one-element array
        // carries it out of the lambda. The wait covers the layout pass after setCurrentItem
        // without smooth scrolling.
        ViewPager pager = (ViewPager) ((MaterialBanner) row(a, 0)).getChildAt(0);
        pager.setCurrentItem(page, false);
        View[] current = new View[1];
        assertTrue(TestServer.waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) current[0] = child;
            }
            return current[0] != null;
        }));
        current[0].performClick();
    }

    @Test
    public void bannerTapsRouteToDetailChannelAndWebPage() throws Exception {
        HomeActivity a = HomeScreen.start();
        tapBanner(a, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", detail.getStringExtra("ID_DETAIL"));

        // Banner 6 carries a link and opens it in WebViewActivity. Banner 2 routes to the
        // entertainment fragment for parent id "4".
        tapBanner(a, 6);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/share/2003", web.getStringExtra("WEBVIEW_LINK"));

        tapBanner(a, 2);
        assertTrue(HomeScreen.shown(a) instanceof ParentEntertaimentFragment);
        assertEquals("4", HomeScreen.shown(a).getArguments().getString(ParentEntertaimentFragment.ARG_PARENT_ID));
    }

    @Test
    public void autoLoginPrefersCustomerCodeAndFallsBackToUsername() throws Exception {
        // A saved customer code (maKH) signs in and shows the account name from the server. With
        // the code cleared, the next start falls back to the saved username, which then appears as
        // the name.
        TestServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("hplus_pref_resume", Context.MODE_PRIVATE).edit()
                .putString("maKH", "KH1001").putString("username", "khach").putString("password", "123456").commit();
        HomeActivity a = HomeScreen.start();
        TextView name = a.findViewById(R.id.tv_name_account);
        assertTrue(TestServer.waitUntil(() -> "Nguyễn Văn An".equals(name.getText().toString())));

        RuntimeEnvironment.getApplication().getSharedPreferences("hplus_pref_resume", Context.MODE_PRIVATE).edit()
                .putString("maKH", "").commit();
        HomeActivity b = HomeScreen.start();
        TextView name2 = b.findViewById(R.id.tv_name_account);
        assertTrue(TestServer.waitUntil(() -> "khach".equals(name2.getText().toString())));
    }

    @Test
    public void backPopsToHomeAndRestoresThenConfirmsExit() throws Exception {
        HomeActivity a = HomeScreen.start();
        View fab = a.findViewById(R.id.fab_racing);
        // The racing button replaces home, hides itself and hides search. About then stacks on
        // top, giving three back-stack entries.
        fab.performClick();
        assertTrue(HomeScreen.shown(a) instanceof RacingMainFragment);
        assertEquals(View.GONE, fab.getVisibility());
        assertFalse(HomeScreen.searchItem(a).isVisible());
        a.onAboutSelected();
        FragmentManager fm = a.getSupportFragmentManager();
        assertTrue(HomeScreen.shown(a) instanceof AboutFragment);
        assertEquals(3, fm.getBackStackEntryCount());

        // One back press returns straight to home, dropping both screens, and restores the racing
        // button, the toolbar and search.
        a.onBackPressed();
        assertTrue(HomeScreen.shown(a) instanceof HomeFragment);
        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar).getVisibility());
        assertTrue(HomeScreen.searchItem(a).isVisible());

        // Back on home asks for exit confirmation. The negative button keeps the activity, and the
        // positive one finishes it.
        a.onBackPressed();
        assertEquals(a.getString(R.string.do_you_want_ext), HomeScreen.dialogMessage());
        HomeScreen.tapDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        HomeScreen.dialogMessage();
        HomeScreen.tapPositive();
        assertTrue(a.isFinishing());
    }

    @Test
    public void restoredHomeKeepsOneDrawerAndRacingGoesFullscreen() throws Exception {
        HomeScreen.warmUp();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(TestServer.waitUntil(() -> HomeScreen.searchItem(c.get()) != null));
        c.get().findViewById(R.id.fab_racing).performClick();
        // the system restores the stopped screen in a new instance, as after its process was ended
        Bundle saved = new Bundle();
        // State is saved from the stopped racing screen and given to a brand-new activity, not a
        // recreated one.
        c.pause().stop().saveInstanceState(saved);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup(saved).get();
        assertTrue(TestServer.waitUntil(() -> a.findViewById(R.id.btn_racing_vod) != null));
        int drawers = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavigationDrawerFragment) drawers++;
        }
        // The restored activity must hold exactly one NavigationDrawerFragment, not one restored
        // plus one newly added.
        assertEquals(1, drawers);

        tap(a.findViewById(R.id.btn_racing_vod));
        assertTrue(TestServer.waitUntil(() -> a.findViewById(R.id.btn_fullscreen_racing) != null));
        // The racing player's fullscreen button forces landscape, and its back button returns to
        // portrait.
        tap(a.findViewById(R.id.btn_fullscreen_racing));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        tap(a.findViewById(R.id.btn_back_player));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }
}
