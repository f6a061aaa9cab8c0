/*
 * Checks the home navigation drawer against TestServer. Groups 2 and 3 are filled from server
 * lists, and every group and child routes to a fragment, a share chooser or the login screen. The
 * header logs out only after a confirmed request that succeeds. When server requests fail, the
 * server-filled groups stay empty while the fixed entries remain. Each test starts through
 * HomeScreen, so it begins signed out unless it signs in.
 */
package com.velmenix.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velmenix.LoginActivity;
import com.velmenix.R;
import com.velmenix.TestServer;
import com.velmenix.ui.base.BaseActivity;
import com.velmenix.ui.entertaiment.ParentEntertaimentFragment;
import com.velmenix.ui.home.AboutFragment;
import com.velmenix.ui.home.HomeActivity;
import com.velmenix.ui.home.HomeFragment;
import com.velmenix.ui.home.HomeScreen;
import com.velmenix.ui.racing.fragment.RacingMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavigationItem;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerFragmentTest {

    /**
     * Joins the parent id and the is-parent flag, so one string comparison checks both: id "4"
     * with true gives "4true".
     */
    private static String shownId(HomeActivity a) {
        assertTrue(HomeScreen.shown(a) instanceof ParentEntertaimentFragment);
        // The cast-free getArguments calls are only reached after the instanceof assertion above
        // passes.
        return HomeScreen.shown(a).getArguments().getString(ParentEntertaimentFragment.ARG_PARENT_ID)
                + HomeScreen.shown(a).getArguments().getBoolean(ParentEntertaimentFragment.ARG_IS_PARENT);
    }

    @Test
    public void drawerListsServerEntriesAndRoutesEachOne() throws Exception {
        HomeActivity a = HomeScreen.start();
        ExpandableListView lv = a.findViewById(R.id.expand_lv_nav);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        // The server lists arrive after start returns, so the test waits for both groups to fill:
        // 4 children in group 2 and 2 in group 3.
        assertTrue(TestServer.waitUntil(() -> ad.getChildrenCount(2) == 4 && ad.getChildrenCount(3) == 2));
        assertTrue(lv.isGroupExpanded(2));
        assertEquals("Dịch Vụ iHTVC", ((NavigationItem) ad.getChild(2, 1)).getName());
        assertEquals("ZENTV", ((NavigationItem) ad.getChild(3, 0)).getName());

        // Child (2,1) opens the entertainment screen for id 4 as a parent, and child (3,0) opens
        // id 20 as a non-parent.
        HomeScreen.tapDrawerChild(a, 2, 1);
        assertEquals("4true", shownId(a));
        HomeScreen.tapDrawerChild(a, 3, 0);
        assertEquals("20false", shownId(a));
        HomeScreen.tapDrawerGroup(a, 1);
        assertTrue(HomeScreen.shown(a) instanceof RacingMainFragment);
        HomeScreen.tapDrawerGroup(a, 0);
        assertTrue(HomeScreen.shown(a) instanceof HomeFragment);
        // After four fragment switches the test expects a single back-stack entry, so switches do
        // not pile up.
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(HomeScreen.searchItem(a).isVisible());
        // Group 4 holds fixed entries: child 0 opens AboutFragment and child 1 shares the app text
        // through a chooser.
        HomeScreen.tapDrawerChild(a, 4, 0);
        assertTrue(HomeScreen.shown(a) instanceof AboutFragment);

        HomeScreen.tapDrawerChild(a, 4, 1);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Chia sẻ", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.str_chplay_hplus), send.getStringExtra(Intent.EXTRA_TEXT));

        // start cleared the token, so tapping the header while signed out opens LoginActivity.
        a.findViewById(R.id.nav_header_container).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerLogsOutAfterConfirmation() throws Exception {
        HomeActivity a = HomeScreen.startSignedIn("demo", "123456");
        TextView name = a.findViewById(R.id.tv_name_account);
        assertTrue(TestServer.waitUntil(() -> "Nguyễn Văn An".equals(name.getText().toString())));

        // The error reply is restored in finally so a failed assertion cannot leave later tests
        // receiving status 500.
        TestServer.answer("api/logout", 500);
        try {
            // an error status keeps the session, so the header offers logout again
            a.findViewById(R.id.nav_header_container).performClick();
            HomeScreen.dialogMessage();
            HomeScreen.tapPositive();
        } finally {
            TestServer.answerNormally();
        }
        a.findViewById(R.id.nav_header_container).performClick();
        // This second attempt runs with normal replies, so logout succeeds: the header text
        // resets, the token empties and the stored username becomes an empty string.
        assertEquals("Bạn có muốn đăng xuất?", HomeScreen.dialogMessage());
        HomeScreen.tapPositive();
        assertTrue(TestServer.waitUntil(() -> "Đăng nhập".equals(name.getText().toString())));
        assertEquals("", BaseActivity.accessToken);
        assertEquals("", a.getSharedPreferences("hplus_pref_resume", 0).getString("username", null));
    }

    @Test
    public void drawerGroupsStayEmptyOnErrorStatus() throws Exception {
        // All three group counts are read at once after start, and the two fixed children in group
        // 4 do not depend on the server.
        TestServer.answer("api_key=", 500);
        try {
            HomeActivity a = HomeScreen.start();
            ExpandableListAdapter ad = a.<ExpandableListView>findViewById(R.id.expand_lv_nav).getExpandableListAdapter();
            assertEquals(0, ad.getChildrenCount(2) + ad.getChildrenCount(3));
            assertEquals(2, ad.getChildrenCount(4));
        } finally {
            TestServer.answerNormally();
        }
    }
}
