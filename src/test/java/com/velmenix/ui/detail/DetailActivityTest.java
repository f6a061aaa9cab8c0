/*
 * Robolectric tests for DetailActivity against the stub server. They cover how an item id is
 * opened, which tabs an item gets, PlayerFragment's title, spinner and stream, fullscreen layout,
 * access dialogs, and restored state. The public static helpers are shared with the fragment
 * tests: open builds and resumes the screen, openPlaying waits until the player and the chosen
 * pager page have views, and row scrolls a list until the row's holder exists. Replies arrive
 * asynchronously, so loaded content is checked through await, and tap idles the main looper after
 * each click so that posted work has run.
 */
package com.velmenix.ui.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.velmenix.LoginActivity;
import com.velmenix.R;
import com.velmenix.TestServer;
import com.velmenix.ui.base.BaseActivity;
import com.velmenix.ui.detail.adapter.DetailPagerAdapter;
import com.velmenix.ui.player.PlayerFragment;
import com.velmenix.ui.webview.WebViewActivity;
import com.google.android.exoplayer2.ext.ima.ImaAdsMediaSource;


import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    @After
    public void signOut() {
        // accessOutcome sets the static token, so it is cleared after every test to keep later
        // tests signed out.
        BaseActivity.accessToken = "";
    }

    // --- helpers shared with the fragment tests ---

    public static ActivityController<DetailActivity> open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // A null id leaves the extra out; a blank id such as "  " is still passed.
        if (id != null) i.putExtra(DetailActivity.EXTRA_ID_DETAIL, id);
        return Robolectric.buildActivity(DetailActivity.class, i).setup();
    }

    /** TestServer.waitUntil with three times its time, for a loaded machine. */
    public static boolean await(BooleanSupplier c) {
        // The calls short-circuit: the first success returns true, so the wait lasts up to about
        // 45 s and fails only when all three tries time out.
        return TestServer.waitUntil(c) || TestServer.waitUntil(c) || TestServer.waitUntil(c);
    }

    public static PlayerFragment player(DetailActivity a) {
        // Whatever fragment currently sits in frame_video. It is null before the detail loads and
        // is replaced when another item plays, so tests look it up again rather than keep it.
        return (PlayerFragment) a.getSupportFragmentManager().findFragmentById(R.id.frame_video);
    }

    /** Opens the item and waits until its player and the given tab page have views. */
    public static DetailActivity openPlaying(String id, int page) {
        DetailActivity a = open(id).get();
        ViewPager vp = a.findViewById(R.id.vp_detail_vod);
        // The pager adapter must be set before setCurrentItem can select a page, so the wait
        // covers it along with the player's view.
        assertTrue(await(() -> player(a) != null && player(a).getView() != null && vp.getAdapter() != null));
        vp.setCurrentItem(page);
        assertTrue(await(() -> page(a, page).getView() != null));
        return a;
    }

    public static Fragment page(DetailActivity a, int i) {
        return ((DetailPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_detail_vod)).getAdapter()).getItem(i);
    }

    public static <T extends View> T in(PlayerFragment p, int id) {
        return p.getView().findViewById(id);
    }

    public static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at pos, scrolled into view and laid out. */
    public static View row(RecyclerView rv, int pos) {
        // A view holder exists only for laid-out rows, so the list is scrolled first and then
        // polled until the holder for pos appears.
        rv.scrollToPosition(pos);
        assertTrue(await(() -> rv.findViewHolderForAdapterPosition(pos) != null));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static boolean shows(View v, String text) {
        // The search is depth-first. An invisible view hides its whole subtree, so text inside a
        // GONE or INVISIBLE layout never counts.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static String title(DetailActivity a) {
        return ((TextView) in(player(a), R.id.tv_title_player)).getText().toString();
    }

    // --- jobs ---

    @Test
    public void missingRefusedOrUnknownItem() {
        // A blank id is rejected before any request: the toast and the finish are already there
        // when setup returns, so nothing waits.
        DetailActivity blank = open("  ").get();
        assertEquals("Không có nội dung", ShadowToast.getTextOfLatestToast());
        assertTrue(blank.isFinishing());

        // An unknown item and a refused item each show their message in state_layout; the refused
        // item never gets a player fragment.
        DetailActivity unknown = open("9999").get();
        View root = unknown.findViewById(R.id.state_layout);
        assertTrue(await(() -> shows(root, "Không tìm thấy nội dung")));
        DetailActivity refused = open("2002").get();
        assertTrue(await(() -> shows(refused.findViewById(R.id.state_layout), "Vui lòng đăng nhập để xem nội dung này")));
        assertNull(player(refused));
    }

    @Test
    public void tabsFollowCatchupFlag() {
        // Item 4001 gets three tabs and 2001 gets two. Item 4009, live but without catchup, falls
        // back to the two-tab set.
        DetailActivity live = openPlaying("4001", 0);
        TabLayout tabs = live.findViewById(R.id.tabs_detail_vod);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Lịch phát sóng", tabs.getTabAt(0).getText().toString());
        assertEquals("Xem lại", tabs.getTabAt(1).getText().toString());
        assertEquals("Thông tin kênh", tabs.getTabAt(2).getText().toString());

        DetailActivity vod = openPlaying("2001", 0);
        tabs = vod.findViewById(R.id.tabs_detail_vod);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Thông tin", tabs.getTabAt(0).getText().toString());
        assertEquals("Liên quan", tabs.getTabAt(1).getText().toString());
        // a live item without catchup gets the VOD tabs
        assertEquals(2, ((TabLayout) openPlaying("4009", 0).findViewById(R.id.tabs_detail_vod)).getTabCount());
    }

    @Test
    public void playerShowsTitleSpinnerAndPlaysEpisode() {
        DetailActivity a = openPlaying("2001", 0);
        // The title comes from the item. The spinner hides once playback is ready, and VOD shows
        // the time bar.
        assertEquals("Hành Trình Phương Nam", title(a));
        View spinner = in(player(a), R.id.pb_loading_player);
        assertTrue(await(() -> spinner.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, in(player(a), R.id.layout_time).getVisibility());

        RecyclerView episodes = page(a, 0).getView().findViewById(R.id.rv_episode_vod);
        // Clicking row 1 (the second episode) shows the spinner again, appends the episode to the
        // title and switches the stream to the path of episode 2.
        row(episodes, 1).performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals("Hành Trình Phương Nam - Tập 2", title(a));
        assertTrue(player(a).streamUrl.endsWith("/media/vod/2001/2/index.m3u8"));
        assertTrue(await(() -> spinner.getVisibility() == View.GONE));

        DetailActivity live = openPlaying("4001", 0);
        // A live item hides both the time bar and the centre controls.
        assertEquals(View.GONE, in(player(live), R.id.layout_time).getVisibility());
        assertEquals(View.GONE, in(player(live), R.id.layout_center_control).getVisibility());
    }

    @Test
    public void youtubeLinkPlaysThroughExtractor() {
        DetailActivity a = openPlaying("6001", 0);
        assertTrue(player(a).streamUrl.contains("www.youtube.com/watch?v="));
        // The ExoPlayer wrapper's mediaSource may be an IMA ad source around the content. Either
        // way, the content uri must point at the stub's /media/youtube/ path, which shows the page
        // link was resolved before playback.
        Object exo = field(player(a), "player");
        assertTrue(await(() -> field(exo, "mediaSource") != null));
        Object source = field(exo, "mediaSource");
        Object content = source instanceof ImaAdsMediaSource ? field(source, "content") : source;
        assertTrue(field(content, "uri").toString().contains("/media/youtube/"));
    }

    @Test
    public void youtubeLinkResolvedAfterLeavingIsDropped() {
        ActivityController<DetailActivity> c = open("6001");
        assertTrue(await(() -> player(c.get()) != null && player(c.get()).getView() != null));
        // The screen is left stopped while the resolution may still be pending. settle lets the
        // late reply arrive, and resume must then resolve the link anew and set a media source.
        c.pause().stop().restart().stop(); // back and away again before the link resolves
        TestServer.settle();
        c.resume(); // coming back resolves it again and plays
        assertTrue(await(() -> field(field(player(c.get()), "player"), "mediaSource") != null));
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses. A missing field
     * fails the test as an AssertionError.
     */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void playbackErrorShowsDialog() throws Exception {
        DetailActivity a = openPlaying("2001", 0);
        Field f = PlayerFragment.class.getDeclaredField("playerListener");
        f.setAccessible(true);
        ((ExoPlayer.EventListener) f.get(player(a))).onPlayerError(null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Có lỗi xảy ra.\nVui lòng chọn nội dung khác",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // button1 is the dialog's positive button; tapping it dismisses the dialog.
        tap(d.findViewById(android.R.id.button1));
        assertFalse(d.isShowing());
    }

    @Test
    public void backClosesDetail() {
        DetailActivity a = openPlaying("2001", 0);
        tap(in(player(a), R.id.btn_back_player));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareSendsShareUrl() {
        DetailActivity a = openPlaying("2001", 0);
        tap(in(player(a), R.id.btn_share_player));
        // Sharing starts a chooser whose EXTRA_INTENT carries the text, ending in the item's share
        // path.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Chia sẻ", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/2001"));
    }

    static void rotate(ActivityController<DetailActivity> c, int orientation) {
        // The current configuration is copied so that only the orientation changes. idle then runs
        // the layout work the change posts.
        Configuration cfg = new Configuration(c.get().getResources().getConfiguration());
        cfg.orientation = orientation;
        c.configurationChange(cfg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullscreenSwitchesLayout() {
        ActivityController<DetailActivity> c = open("4001");
        DetailActivity a = c.get();
        assertTrue(await(() -> player(a) != null && player(a).getView() != null));
        View frame = a.findViewById(R.id.frame_video);
        int width = a.getResources().getDisplayMetrics().widthPixels;
        tap(in(player(a), R.id.btn_fullscreen));
        // The button only requests an orientation; rotate supplies the configuration change that
        // actually relayouts the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        rotate(c, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(a.getResources().getDisplayMetrics().heightPixels, frame.getLayoutParams().height);
        assertEquals(R.drawable.ic_fullscreen_exit, shadowOf(((android.widget.ImageButton) in(player(a), R.id.btn_fullscreen)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, in(player(a), R.id.rv_channel_list_player).getVisibility());
        assertEquals(View.GONE, in(player(a), R.id.control_player_top).getVisibility());

        tap(in(player(a), R.id.btn_fullscreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        rotate(c, Configuration.ORIENTATION_PORTRAIT);
        // In portrait the frame is 16:9 of the screen width with integer division: a width of 1080
        // gives 9720 / 16 = 607.
        assertEquals(width * 9 / 16, frame.getLayoutParams().height);
        assertEquals(View.GONE, in(player(a), R.id.rv_channel_list_player).getVisibility());
        assertEquals(View.VISIBLE, in(player(a), R.id.control_player_top).getVisibility());

        // without catchup the top bar stays in fullscreen
        ActivityController<DetailActivity> c2 = open("4009");
        assertTrue(await(() -> player(c2.get()) != null && player(c2.get()).getView() != null));
        rotate(c2, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, in(player(c2.get()), R.id.rv_channel_list_player).getVisibility());
        assertEquals(View.VISIBLE, in(player(c2.get()), R.id.control_player_top).getVisibility());
    }

    @Test
    public void channelStripPlaysFreeChannel() {
        ActivityController<DetailActivity> c = open("4001");
        DetailActivity a = c.get();
        assertTrue(await(() -> player(a) != null && player(a).getView() != null));
        rotate(c, Configuration.ORIENTATION_LANDSCAPE);
        PlayerFragment first = player(a);
        RecyclerView strip = in(first, R.id.rv_channel_list_player);
        // The strip must hold four channels. Tapping row 3 swaps in a new player fragment that
        // starts out fullscreen.
        assertTrue(await(() -> strip.getAdapter().getItemCount() == 4));
        tap(row(strip, 3)); // 4009, free
        assertTrue(await(() -> player(a) != first && player(a).getView() != null));
        assertEquals("Cuộc Đua Xe Đạp", title(a));
        assertTrue(player(a).fullscreen);
    }

    @Test
    public void accessOutcome() {
        // Opens the related tab (page 1). Its list must hold more than two items, since rows 0 and
        // 2 are tapped.
        DetailActivity a = openPlaying("2001", 1);
        RecyclerView related = page(a, 1).getView().findViewById(R.id.rv_entertaiment);
        assertTrue(await(() -> related.getAdapter().getItemCount() > 2));
        // paid item, guest: the dialog's OK leads to login
        tap(row(related, 0));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Vui lòng đăng nhập để xem nội dung này", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        tap(d.findViewById(android.R.id.button1));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // signed in (token the server does not know: no package): OK leads to the package page
        BaseActivity.accessToken = "no-such-token";
        tap(row(related, 0));
        // Comparing against d skips the earlier dialog, which is still the latest one until the
        // new dialog appears.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing()));
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://tvservice.example/vi/package", web.getStringExtra("WEBVIEW_LINK"));
        // free item: reloads and plays
        PlayerFragment before = player(a);
        tap(row(related, 2));
        // The free row replaces the player fragment, and the test waits for the new fragment's
        // view before reading the title.
        assertTrue(await(() -> player(a) != before && player(a).getView() != null));
        assertEquals("Sai Gon Ve Dem", title(a));
    }

    @Test
    public void infoTabShowsDetailsAndExpands() {
        DetailActivity a = openPlaying("2001", 0);
        View info = page(a, 0).getView();
        assertEquals("Việt Nam", ((TextView) info.findViewById(R.id.tv_nation_vod)).getText().toString());
        assertEquals("2024", ((TextView) info.findViewById(R.id.tv_year_vod)).getText().toString());
        assertEquals("45 phút", ((TextView) info.findViewById(R.id.tv_time_vod)).getText().toString());
        assertEquals("Tâm lý, Gia đình", ((TextView) info.findViewById(R.id.tv_type_vod)).getText().toString());
        assertEquals("Trần Minh, Lê Thu Hà", ((TextView) info.findViewById(R.id.tv_actor_vod)).getText().toString());
        // The info page lists the item's 3 episodes, and the expand button and a tap on the text
        // toggle the description.
        assertEquals(3, ((RecyclerView) info.findViewById(R.id.rv_episode_vod)).getAdapter().getItemCount());
        ExpandableTextView text = info.findViewById(R.id.tv_description_detail);
        tap(info.findViewById(R.id.btn_expand_text));
        assertTrue(await(text::isExpanded));
        tap(text);
        assertTrue(await(() -> !text.isExpanded()));

        // On the live item the channel-info page hides the VOD details, lists the other channels,
        // and plays the tapped one in the same screen.
        DetailActivity live = openPlaying("4001", 2);
        View channelInfo = page(live, 2).getView();
        assertEquals(View.GONE, channelInfo.findViewById(R.id.layout_detail_vod).getVisibility());
        RecyclerView grid = channelInfo.findViewById(R.id.rv_episode_vod);
        assertEquals(3, grid.getAdapter().getItemCount()); // 4002, 4003, 4009
        tap(row(grid, 2));
        assertTrue(await(() -> player(live).getView() != null && "Cuộc Đua Xe Đạp".equals(title(live))));
    }

    static int count(DetailActivity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void recreatedScreenKeepsItsItem() throws Exception {
        ActivityController<DetailActivity> c = open("4001");
        ViewPager vp = c.get().findViewById(R.id.vp_detail_vod);
        assertTrue(await(() -> player(c.get()) != null && vp.getAdapter() != null));
        vp.setCurrentItem(1);
        // Page 2 needs a view too, because the recreated screen's pages are counted after the
        // restore.
        assertTrue(await(() -> player(c.get()).getView() != null && page(c.get(), 2).getView() != null));
        // a configuration change keeps the player, and its new view gets the overlay layout
        PlayerFragment kept = player(c.get());
        try {
            // Status 0 makes every api/detail request fail with an IOException while the screen is
            // recreated. answerNormally sits in finally so a throwing recreate still restores the
            // client.
            TestServer.answer("api/detail", 0); // no reload replaces the kept player meanwhile
            c.recreate();
        } finally {
            TestServer.answerNormally();
        }
        // The same instance after recreate means the fragment survived the configuration change,
        // and its new view must have exactly one overlay child.
        assertSame(kept, player(c.get()));
        assertEquals(1, ((SimpleExoPlayerView) in(kept, R.id.video_view)).getOverlayFrameLayout().getChildCount());
        // after the process was killed, each page is rebuilt from its arguments
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        // A fresh activity is built from the same intent with the saved bundle. Its pages must
        // rebuild their lists from their arguments: 5 schedule rows, 5 catchup rows and 3
        // episodes.
        DetailActivity r = Robolectric.buildActivity(DetailActivity.class, c.getIntent()).setup(state).get();
        assertTrue(await(() -> count(r, R.id.rv_schedule) == 5 && count(r, R.id.rv_catchup) == 5 && count(r, R.id.rv_episode_vod) == 3));
    }

    @Test
    public void failedAccessCheckShowsError() throws Exception {
        DetailActivity a = openPlaying("2001", 1);
        RecyclerView related = page(a, 1).getView().findViewById(R.id.rv_entertaiment);
        assertTrue(await(() -> related.getAdapter().getItemCount() > 0));
        try {
            // A 500 reply to the detail request made by the access check must show the error
            // state; the finally block restores normal replies even if the wait fails.
            TestServer.answer("api/detail", 500);
            tap(row(related, 0)); // paid item
            assertTrue(await(() -> shows(a.findViewById(R.id.state_layout), "Có lỗi xảy ra")));
        } finally {
            TestServer.answerNormally();
        }
    }
}
