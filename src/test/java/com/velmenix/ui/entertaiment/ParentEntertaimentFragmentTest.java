/*
 * Robolectric tests for the entertainment screens opened from the home drawer: category tabs with
 * grids, a flat single list, a one-tab list and a provider grid. They also cover access checks on
 * tap, image placeholders, survival across recreation, and error handling. startWithDrawer waits
 * until the drawer groups hold their children, so tapDrawerChild can rely on the indexes it is
 * given. The page helper forces a ViewPager page fragment into existence. The cell helper waits
 * for a row to be laid out, because findViewHolderForAdapterPosition returns null for rows that
 * are not bound.
 */
package com.velmenix.ui.entertaiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.velmenix.LoginActivity;
import com.velmenix.R;
import com.velmenix.TestServer;
import com.velmenix.ui.base.BaseActivity;
import com.velmenix.ui.detail.DetailActivity;
import com.velmenix.ui.home.HomeActivity;
import com.velmenix.ui.home.HomeScreen;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.ChannelInfo;
import unnamed.ChannelItem;

/**
 * The tall 1000dp screen gives the grids and lists room to lay out every row the tests look up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ParentEntertaimentFragmentTest {

    /**
     * Group 2 must show 4 children and group 3 must show 2 before the tests tap entries such as
     * (2, 1) or (3, 1). Without the wait those taps could hit a drawer that has not loaded yet.
     */
    private static HomeActivity startWithDrawer() throws Exception {
        HomeActivity a = HomeScreen.start();
        ExpandableListView lv = a.findViewById(R.id.expand_lv_nav);
        assertTrue(TestServer.waitUntil(() -> lv.getExpandableListAdapter().getChildrenCount(2) == 4
                && lv.getExpandableListAdapter().getChildrenCount(3) == 2));
        return a;
    }

    private static RecyclerView page(HomeActivity a, int pos) {
        ViewPager vp = a.findViewById(R.id.viewpager_entertaiment);
        // Calling instantiateItem then finishUpdate creates and commits the fragment for a page
        // that may not be current. The code then waits for its view before looking up the list
        // inside it.
        Fragment f = (Fragment) vp.getAdapter().instantiateItem(vp, pos);
        vp.getAdapter().finishUpdate(vp);
        assertTrue(TestServer.waitUntil(() -> f.getView() != null));
        return f.getView().findViewById(R.id.rv_entertaiment);
    }

    private static View cell(RecyclerView rv, int pos) {
        assertTrue(TestServer.waitUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void categoryShowsTabsWithGridAndChecksAccessOnTap() throws Exception {
        HomeActivity a = startWithDrawer();
        HomeScreen.tapDrawerChild(a, 2, 1); // Dịch Vụ iHTVC
        HomeScreen.shown(a);
        TabLayout tabs = a.findViewById(R.id.tabs_entertaiment);
        assertTrue(TestServer.waitUntil(() -> tabs.getTabCount() == 3));
        assertEquals("Truyền hình", tabs.getTabAt(0).getText().toString());
        RecyclerView grid = page(a, 0);
        // The category page lays out as a two-column grid holding the three channels served for
        // that tab.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());

        // A free entry opens the detail screen directly, with its id in ID_DETAIL and no dialog.
        cell(grid, 0).performClick(); // free 4001
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4001", detail.getStringExtra("ID_DETAIL"));

        // The packaged entry shows the lock icon for a guest. Tapping it raises the server's login
        // message, and OK starts LoginActivity.
        View locked = cell(grid, 1); // 4002 in a package, guest
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_lock_en).getVisibility());
        locked.performClick();
        assertEquals("Vui lòng đăng nhập để xem nội dung này", HomeScreen.dialogMessage());
        HomeScreen.tapPositive();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) a.findViewById(R.id.viewpager_entertaiment)).setCurrentItem(2); // empty sub-category
        assertTrue(TestServer.waitUntil(() -> "Đang cập nhật dữ liệu".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void flatListSingleListProviderGridAndErrorState() throws Exception {
        HomeActivity a = startWithDrawer();
        // The flat list merges every sub-category's entries, giving 13 rows, and hides the tabs.
        HomeScreen.tapDrawerChild(a, 2, 0); // Phim: one list of every sub-category's entries
        HomeScreen.shown(a);
        RecyclerView only = a.findViewById(R.id.rv_entertaiment_only);
        assertTrue(TestServer.waitUntil(() -> only.getAdapter() != null && only.getAdapter().getItemCount() == 13));
        assertEquals(View.VISIBLE, only.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tabs_entertaiment).getVisibility());

        // A single-tab category uses a full-width list, so its layout manager is not a
        // GridLayoutManager.
        HomeScreen.tapDrawerChild(a, 2, 2); // Video clip: one tab, full-width list
        HomeScreen.shown(a);
        TabLayout tabs = a.findViewById(R.id.tabs_entertaiment);
        assertTrue(TestServer.waitUntil(() -> tabs.getTabCount() == 1));
        RecyclerView list = page(a, 0);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, list.getAdapter().getItemCount());

        HomeScreen.tapDrawerChild(a, 3, 1); // provider: its channels per category, as a grid
        HomeScreen.shown(a);
        TabLayout providerTabs = a.findViewById(R.id.tabs_entertaiment);
        assertTrue(TestServer.waitUntil(() -> providerTabs.getTabCount() > 1));
        assertTrue(page(a, 0).getLayoutManager() instanceof GridLayoutManager);

        // A channel id of "999" that the server does not know takes the screen to its error state.
        a.onChannelSelected(0, new ChannelInfo() {
            @Override public String getId() { return "999"; }
            @Override public String getName() { return "?"; }
        }, true);
        HomeScreen.shown(a);
        View state = a.findViewById(R.id.state_layout_entertaiment);
        assertTrue(TestServer.waitUntil(() -> HomeScreen.findText(state, "Có lỗi xảy ra") != null));
    }

    /** Once row 0 shows its own image, rebinds it to an item without one: the placeholder replaces it. */
    public static void assertBlankImageShowsPlaceholder(RecyclerView rv, int imageId, Runnable rebind) {
        // The first wait requires a real drawable that is not the placeholder. This makes the
        // later placeholder check prove that rebinding replaced it, not that the image never
        // loaded. Row 0 is looked up again after the rebind because its view holder can change.
        ImageView iv = cell(rv, 0).findViewById(imageId);
        assertTrue(TestServer.waitUntil(() -> iv.getDrawable() != null
                && shadowOf(iv.getDrawable()).getCreatedFromResId() != R.drawable.hplus_banner_holder_640_360));
        rebind.run();
        assertTrue(TestServer.waitUntil(() -> shadowOf(((ImageView) cell(rv, 0).findViewById(imageId)).getDrawable())
                .getCreatedFromResId() == R.drawable.hplus_banner_holder_640_360));
    }

    @Test
    public void rowsWithoutImageShowPlaceholder() throws Exception {
        HomeActivity a = startWithDrawer();
        HomeScreen.tapDrawerChild(a, 2, 0);
        HomeScreen.shown(a);
        RecyclerView only = a.findViewById(R.id.rv_entertaiment_only);
        assertTrue(TestServer.waitUntil(() -> only.getAdapter() != null && only.getAdapter().getItemCount() == 13));
        // Rebinding to a single blank ChannelItem leaves row 0 with no image, which must fall back
        // to the placeholder. The same rule is checked on the flat-list adapter and on the grid
        // adapter.
        assertBlankImageShowsPlaceholder(only, R.id.iv_avatar_vod,
                () -> ((VodEntertaiAdapter) only.getAdapter()).setItems(Collections.singletonList(new ChannelItem())));

        HomeScreen.tapDrawerChild(a, 2, 1);
        HomeScreen.shown(a);
        TabLayout tabs = a.findViewById(R.id.tabs_entertaiment);
        assertTrue(TestServer.waitUntil(() -> tabs.getTabCount() == 3));
        RecyclerView grid = page(a, 0);
        assertBlankImageShowsPlaceholder(grid, R.id.iv_icon_item_en,
                () -> ((ChannelEntertainAdapter) grid.getAdapter()).setItems(Collections.singletonList(new ChannelItem())));
    }

    @Test
    public void pagesSurviveRecreationAndLeaveWithTheirScreen() throws Exception {
        // The activity is built through a controller so it can be recreated later.
        HomeScreen.warmUp();
        BaseActivity.accessToken = "";
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = c.get();
        assertTrue(TestServer.waitUntil(() -> ((ExpandableListView) a.findViewById(R.id.expand_lv_nav))
                .getExpandableListAdapter().getChildrenCount(2) == 4));
        HomeScreen.tapDrawerChild(a, 2, 1);
        HomeScreen.shown(a);
        assertTrue(TestServer.waitUntil(() -> ((TabLayout) a.findViewById(R.id.tabs_entertaiment)).getTabCount() == 3));
        page(a, 0);

        // After recreate, the new instance must rebuild the three tabs and the first page's three
        // items, and the search item must be present.
        c.recreate();
        HomeActivity b = c.get();
        HomeScreen.shown(b);
        TabLayout tabs = b.findViewById(R.id.tabs_entertaiment);
        assertTrue(TestServer.waitUntil(() -> tabs.getTabCount() == 3 && HomeScreen.searchItem(b) != null));
        assertEquals(3, page(b, 0).getAdapter().getItemCount());

        // Choosing home must remove every EntertaimentFragment rather than leave one behind the
        // home screen.
        b.onHomeSelected();
        HomeScreen.shown(b);
        for (Fragment f : b.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof EntertaimentFragment);
        }
    }

    @Test
    public void failedLoadShowsErrorAndLateReplyIsDropped() throws Exception {
        HomeActivity a = startWithDrawer();
        try {
            // With api/channels answering 500, the state layout shows the error text and the
            // loading spinner is hidden. The normal answers are restored in finally.
            TestServer.answer("api/channels", 500);
            HomeScreen.tapDrawerChild(a, 2, 1);
            HomeScreen.shown(a);
            View state = a.findViewById(R.id.state_layout_entertaiment);
            assertTrue(TestServer.waitUntil(() -> HomeScreen.findText(state, "Có lỗi xảy ra") != null));
            assertEquals(View.GONE, a.findViewById(R.id.pb_loading_entertain).getVisibility());
        } finally {
            TestServer.answerNormally();
        }

        // Opening a category and leaving at once means its reply arrives late. The next category
        // must still show its own single tab, so the stale reply must not overwrite it.
        HomeScreen.tapDrawerChild(a, 2, 0); // left before its reply arrives
        HomeScreen.shown(a);
        a.onHomeSelected();
        HomeScreen.shown(a);
        HomeScreen.tapDrawerChild(a, 2, 2);
        HomeScreen.shown(a);
        TabLayout tabs = a.findViewById(R.id.tabs_entertaiment);
        assertTrue(TestServer.waitUntil(() -> tabs.getTabCount() == 1));
    }
}
