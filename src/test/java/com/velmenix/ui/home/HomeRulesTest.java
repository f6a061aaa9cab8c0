/*
 * Robolectric tests that call HomeActivity's click handlers directly with stub action and channel
 * items, checking where each one routes. The action stub supplies channel id, detail id, link and
 * title, whose priority decides between detail, entertainment, racing and a web page. The channel
 * stub supplies id and payment type, which decide between opening detail and showing an access
 * dialog whose OK leads to login or a package page. The started helper takes the next started
 * Intent, so each check sees only the launch caused by the call before it.
 */
package com.velmenix.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.velmenix.LoginActivity;
import com.velmenix.ui.detail.DetailActivity;
import com.velmenix.ui.entertaiment.ParentEntertaimentFragment;
import com.velmenix.ui.racing.fragment.RacingMainFragment;
import com.velmenix.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActionItem;
import unnamed.ChannelItem;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    /**
     * Anonymous ActionItem that overrides only the four getters the routing reads.
     */
    private static ActionItem action(String channelId, String detailId, String link, String title) {
        return new ActionItem() {
            @Override public String getChannelId() { return channelId; }
            @Override public String getDetailId() { return detailId; }
            @Override public String getLink() { return link; }
            @Override public String getTitle() { return title; }
        };
    }

    private static ChannelItem channel(String id, int paymentType) {
        return new ChannelItem() {
            @Override public String getId() { return id; }
            @Override public int getPaymentType() { return paymentType; }
        };
    }

    /**
     * Returns the class name of the next started activity, or null when the last call started
     * nothing.
     */
    private static String started(HomeActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void assertEntertainment(HomeActivity a, String id, boolean live) {
        Bundle args = HomeScreen.shown(a).getArguments();
        assertTrue(HomeScreen.shown(a) instanceof ParentEntertaimentFragment);
        assertEquals(id, args.getString(ParentEntertaimentFragment.ARG_PARENT_ID));
        // ARG_IS_PARENT is the flag the routing sets as "live": true for channel 4 and false for
        // channel 20.
        assertEquals(live, args.getBoolean(ParentEntertaimentFragment.ARG_IS_PARENT));
    }

    @Test
    public void handleActionPriority() throws Exception {
        HomeActivity a = HomeScreen.start();
        String link = "http://127.0.0.1:8080/share/2001";
        // a positive detail id wins over a channel id and a link
        a.onActionClick(0, action("7", "2001", link, "ZENTV"));
        assertEquals(DetailActivity.class.getName(), started(a));
        // detail id 0 falls through to the channel, opened as live with its fixed name
        a.onActionClick(0, action("4", "0", link, "ZENTV"));
        assertEntertainment(a, "4", true);
        assertEquals("Dịch Vụ iHTVC", HomeScreen.shown(a).getArguments().getString(ParentEntertaimentFragment.ARG_PARENT_NAME));
        // no ids: the title picks channel 4 (before ZENTV), channel 20 (not live), racing, else the web page
        a.onActionClick(0, action("0", null, link, "ZENTV và Dịch Vụ iHTVC"));
        assertEntertainment(a, "4", true);
        a.onActionClick(0, action(null, null, link, "Phim hay trên ZENTV"));
        assertEntertainment(a, "20", false);
        // With no ids, a title naming this racing event with its edition number opens the racing
        // screen. The same title without the edition number falls through to the web link.
        a.onActionClick(0, action(null, null, link, "Cuộc Đua Xe Đạp Toàn Quốc Cúp Truyền Hình Tp.HCM lần 38"));
        assertTrue(HomeScreen.shown(a) instanceof RacingMainFragment);
        a.onActionClick(0, action(null, null, link, "Cuộc Đua Xe Đạp Toàn Quốc Cúp Truyền Hình Tp.HCM"));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("WEBVIEW_LINK"));
        // With a blank link and no ids, a ZENTV title starts no activity and leaves the racing
        // screen from the earlier action shown.
        a.onActionClick(0, action(null, null, "", "ZENTV"));
        assertNull(started(a));
        assertTrue(HomeScreen.shown(a) instanceof RacingMainFragment);
    }

    @Test
    public void accessOutcomes() throws Exception {
        HomeActivity guest = HomeScreen.start();
        // free entry: detail without a check
        guest.onChannelClick(0, channel("2003", 0));
        assertEquals(DetailActivity.class.getName(), started(guest));
        // guest on a packaged entry: server message, OK leads to login
        guest.onChannelClick(0, channel("2002", 1));
        assertEquals("Vui lòng đăng nhập để xem nội dung này", HomeScreen.dialogMessage());
        HomeScreen.tapPositive();
        assertEquals(LoginActivity.class.getName(), started(guest));

        // The demo account holds the package for 2002 but not for 2003. Entry 2002 opens detail,
        // while entry 2003 shows the VIP registration message, whose OK opens a non-empty package
        // page in WebViewActivity.
        HomeActivity demo = HomeScreen.startSignedIn("demo", "123456");
        // signed in with the package: detail
        demo.onChannelClick(0, channel("2002", 1));
        Intent detail = HomeScreen.nextStarted(demo);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2002", detail.getStringExtra("ID_DETAIL"));
        // signed in without the package: OK opens the package page
        demo.onChannelClick(0, channel("2003", 1));
        assertTrue(HomeScreen.dialogMessage().startsWith("Bạn cần đăng ký Gói VIP"));
        HomeScreen.tapPositive();
        Intent web = shadowOf(demo).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertFalse(web.getStringExtra("WEBVIEW_LINK").isEmpty());
    }
}
