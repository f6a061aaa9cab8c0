/*
 * Robolectric tests that drive the older screens (home, provider, content, search, profile and web
 * page) against the stub server on port 8080. They check which views fill, which panels show and
 * which activity each click starts. Every test builds its screen through open and waits on
 * TestServer.waitUntil for the asynchronous replies before asserting on loaded content. Started
 * intents are read back one per click through next. setUp runs before each test, so neither the
 * shared static token nor the Facebook token carries over from a test that signed in.
 */
package com.velmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
	@Before
	public void setUp() throws Exception {
		// start only binds the port on its first call, so calling it before every test costs
		// nothing after the first.
		TestServer.start();
		BaseActivity.accessToken = "";
		com.facebook.AccessToken.setCurrentAccessToken(null);
	}

	/**
	 * Extras come in key, value pairs: ("category_id", "2", "provider_id", "") puts two extras,
	 * and the i + 1 < length bound drops a trailing key that has no value. setup() takes the
	 * activity through create, start, resume and visible, so its views exist when this returns.
	 */
	static <T extends Activity> ActivityController<T> open(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * The id must be in the activity's layout; a missing view makes this throw rather than return
	 * false.
	 */
	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static ViewGroup group(View parent, int id) {
		return (ViewGroup) parent.findViewById(id);
	}

	static ViewGroup group(Activity a, int id) {
		return (ViewGroup) a.findViewById(id);
	}

	/**
	 * Each call takes the next intent from the shadow's queue of started activities, so the calls
	 * must follow the order of the clicks; if nothing was started, the result is null and the
	 * caller's getComponent throws.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void olderHomeFillsRowsOpensScreensAdvancesBannerAndExits() throws Exception {
		HomeActivity h = open(HomeActivity.class).get();
		assertTrue(TestServer.waitUntil(() -> shown(h, R.id.home_content)));
		// The expected row count comes from the same endpoint the screen reads, summed over every
		// section's groups, so the test follows the catalog: sections with 2 and 3 groups mean 5
		// row views.
		JSONObject home = OldApi.get(h, "api/old/home");
		int groups = 0;
		for (int i = 0; i < home.getJSONArray("sections").length(); i++) {
			groups += home.getJSONArray("sections").getJSONObject(i).getJSONArray("groups").length();
		}
		ViewGroup content = group(h, R.id.home_item_content);
		assertEquals(groups, content.getChildCount());

		boolean sawView = false, sawListen = false, sawNext = false, sawMore = false;
		for (int g = 0; g < content.getChildCount(); g++) {
			View groupView = content.getChildAt(g);
			// The path descends from the group's content to its first item row, then to the row's
			// group_item1 holder, and takes that holder's first slot.
			View slot = group(group(groupView, R.id.group_content).getChildAt(0), R.id.group_item1).getChildAt(0);
			assertFalse(((TextView) slot.findViewById(R.id.txttitle1)).getText().toString().isEmpty());
			// Every group's first slot is clicked. The catalog must hold at least one item that
			// opens DetailActivity and one that opens MusicPlayerActivity, or the combined check
			// at the end fails.
			slot.performClick();
			String target = next(h).getComponent().getClassName();
			sawView |= target.equals(DetailActivity.class.getName());
			sawListen |= target.equals(MusicPlayerActivity.class.getName());
			for (int id : new int[] { R.id.btn_next, R.id.btn_more }) {
				View button = groupView.findViewById(id);
				// The next and more buttons are optional in each group, so only visible ones are
				// clicked; across all groups each must appear at least once.
				if (button.getVisibility() == View.VISIBLE) {
					button.performClick();
					Intent intent = next(h);
					assertEquals(ProviderActivity.class.getName(), intent.getComponent().getClassName());
					assertFalse(intent.getStringExtra("category_id").isEmpty());
					assertEquals("", intent.getStringExtra("provider_id"));
					sawNext |= id == R.id.btn_next;
					sawMore |= id == R.id.btn_more;
				}
			}
		}
		assertTrue(sawView && sawListen && sawNext && sawMore);

		assertTrue(shown(h, R.id.home_item_banner));
		// The banner pager starts on page 0 and must turn to page 1 by itself while waitUntil runs
		// the looper in 50 ms steps.
		ViewPager pager = (ViewPager) h.findViewById(R.id.viewpager);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(TestServer.waitUntil(() -> pager.getCurrentItem() == 1));

		// On the home screen, back is consumed (returns true) and finishes the activity.
		assertTrue(h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(h.isFinishing());
	}

	@Test
	public void providerShowsGroupsAndOpensContentAndMusic() {
		ProviderActivity p = open(ProviderActivity.class, "category_id", "2", "provider_id", "").get();
		assertTrue(TestServer.waitUntil(() -> shown(p, R.id.home_content)));
		ViewGroup data = group(p, R.id.data_content);
		assertEquals(2, data.getChildCount());
		View first = data.getChildAt(0), second = data.getChildAt(1);
		// phone: two rows of 4 at most; the next button only when more items are left
		assertEquals(2, group(first, R.id.ll_content).getChildCount());
		assertTrue(shown(p, R.id.home_item_banner));
		assertEquals(View.GONE, second.findViewById(R.id.btn_next).getVisibility());
		// Only the first group's next button is visible. It opens ContentActivity with the group's
		// genre, mode and title, and passes the category through unchanged.
		first.findViewById(R.id.btn_next).performClick();
		Intent intent = next(p);
		assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("201", intent.getStringExtra("genre_id"));
		assertEquals("1", intent.getStringExtra("mode"));
		assertEquals("Phim bộ", intent.getStringExtra("title"));
		assertEquals("2", intent.getStringExtra("category_id"));

		// The stub's category 7 must list a group whose first slot opens the music player.
		ProviderActivity music = open(ProviderActivity.class, "category_id", "7", "provider_id", "").get();
		assertTrue(TestServer.waitUntil(() -> shown(music, R.id.home_content)));
		View listenGroup = group(music, R.id.data_content).getChildAt(0);
		((ViewGroup) group(listenGroup, R.id.ll_content).getChildAt(0)).getChildAt(0).performClick();
		assertEquals(MusicPlayerActivity.class.getName(), next(music).getComponent().getClassName());
	}

	@Test
	public void contentPagesAppendAndPanelHidesOnShortPage() {
		// With four slots per row and 23 items in all, the first page fills 5 full rows (20 items)
		// and shows the next-page panel. The second page adds the remaining 3 as a sixth row, and
		// this short page hides the panel.
		ContentActivity c = open(ContentActivity.class, "category_id", "", "provider_id", "", "genre_id", "",
				"title", "Tất cả", "mode", "1").get();
		assertTrue(TestServer.waitUntil(() -> shown(c, R.id.home_content)));
		ViewGroup rows = group(c, R.id.ll_content);
		assertEquals(5, rows.getChildCount());
		assertTrue(shown(c, R.id.panel_nextpage));
		c.findViewById(R.id.btn_nextpage).performClick();
		assertTrue(TestServer.waitUntil(() -> rows.getChildCount() == 6));
		assertFalse(shown(c, R.id.panel_nextpage));
		// 23 items: the last row holds 3 of its 4 slots
		ViewGroup last = (ViewGroup) rows.getChildAt(5);
		assertEquals(View.VISIBLE, last.getChildAt(2).getVisibility());
		assertEquals(View.INVISIBLE, last.getChildAt(3).getVisibility());

		// In mode 0 the first page needs only 4 rows, and because it is short it never offers the
		// panel.
		ContentActivity listen = open(ContentActivity.class, "category_id", "", "provider_id", "", "genre_id", "",
				"title", "", "mode", "0").get();
		assertTrue(TestServer.waitUntil(() -> shown(listen, R.id.home_content)));
		assertEquals(4, group(listen, R.id.ll_content).getChildCount());
		assertFalse(shown(listen, R.id.panel_nextpage));
	}

	@Test
	public void searchPagesTabsSeparatelyAndShowsMessages() {
		// Search opens with an empty query and fills both tabs. The listen tab gets one row and no
		// panel, and its rows arrive separately, hence the wait on them before the counts are
		// checked.
		SearchActivity s = open(SearchActivity.class).get();
		assertTrue(TestServer.waitUntil(() -> shown(s, R.id.home_content)));
		View viewPanel = s.findViewById(R.id.main_content_view), listenPanel = s.findViewById(R.id.main_content_listen);
		ViewGroup viewRows = group(s, R.id.ll_content_view), listenRows = group(s, R.id.ll_content_listen);
		assertTrue(TestServer.waitUntil(() -> listenRows.getChildCount() == 1));
		assertEquals(5, viewRows.getChildCount());
		assertEquals(View.VISIBLE, viewPanel.findViewById(R.id.panel_nextpage).getVisibility());
		assertEquals(View.GONE, listenPanel.findViewById(R.id.panel_nextpage).getVisibility());

		// The two tab buttons swap which panel is shown; the view panel hides while listen is
		// selected.
		s.findViewById(R.id.ll_listen).performClick();
		assertEquals(View.VISIBLE, listenPanel.getVisibility());
		assertEquals(View.GONE, viewPanel.getVisibility());
		s.findViewById(R.id.ll_view).performClick();
		// Paging the view tab appends only to the view rows. The listen rows stay at one.
		viewPanel.findViewById(R.id.btn_nextpage).performClick();
		assertTrue(TestServer.waitUntil(() -> viewRows.getChildCount() == 6));
		assertEquals(View.GONE, viewPanel.findViewById(R.id.panel_nextpage).getVisibility());
		assertEquals(1, listenRows.getChildCount());

		// An empty keyword only raises the toast; the rows keep their earlier content.
		s.findViewById(R.id.btn_search).performClick();
		assertEquals(s.getString(R.string.please_enter_search), ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.txtkeyword)).setText("zzzz");
		s.findViewById(R.id.btn_search).performClick();
		// A keyword with no match clears the rows to 0 and raises a toast that quotes the keyword.
		assertTrue(TestServer.waitUntil(() -> viewRows.getChildCount() == 0));
		assertTrue(TestServer.waitUntil(() -> "Không tìm thấy kết quả cho \"zzzz\"".equals(ShadowToast.getTextOfLatestToast())));
		// A later full page offers the next page again.
		((EditText) s.findViewById(R.id.txtkeyword)).setText(" ");
		s.findViewById(R.id.btn_search).performClick();
		assertTrue(TestServer.waitUntil(() -> viewRows.getChildCount() == 5));
		assertEquals(View.VISIBLE, viewPanel.findViewById(R.id.panel_nextpage).getVisibility());
	}

	@Test
	public void profileShowsFieldsAndTabsAndClosesOnPause() throws Exception {
		// Signs in through the login endpoint with the stub's demo account, so the profile request
		// carries a token the server accepts.
		BaseActivity.accessToken = OldApi.post(RuntimeEnvironment.getApplication(), "api/login",
				"username", "demo", "password", "123456").getString("access_token");
		ActivityController<ProfileActivity> controller = open(ProfileActivity.class);
		ProfileActivity p = controller.get();
		assertTrue(TestServer.waitUntil(() -> shown(p, R.id.home_content)));
		assertEquals("Nguyễn Văn An", ((TextView) p.findViewById(R.id.txt_profile_name)).getText().toString());
		assertEquals("demo@velmenix", ((TextView) p.findViewById(R.id.txt_profile_email)).getText().toString());
		ViewPager pager = (ViewPager) p.findViewById(R.id.viewpager_schedule);
		// The schedule pager holds two pages. Selecting page 1 colours the second tab title with
		// panel_info_border.
		assertEquals(2, pager.getAdapter().getCount());
		TextView tab2 = (TextView) p.findViewById(R.id.txt_title2);
		assertEquals(p.getString(R.string.txt_profile_history), tab2.getText().toString());
		pager.setCurrentItem(1);
		assertEquals(p.getResources().getColor(R.color.panel_info_border), tab2.getCurrentTextColor());
		// A tab tap turns the page too.
		p.findViewById(R.id.tab1).performClick();
		assertEquals(0, pager.getCurrentItem());
		// Pausing the profile screen finishes it.
		controller.pause();
		assertTrue(p.isFinishing());

		// With a token the server rejects, the screen finishes only after the reply arrives, so
		// the test waits on isFinishing instead of asserting at once.
		BaseActivity.accessToken = "bad";
		ProfileActivity rejected = open(ProfileActivity.class).get();
		assertTrue(TestServer.waitUntil(rejected::isFinishing));
	}

	private static String face(View text) {
		// Reads the family name that Robolectric's typeface shadow recorded; the tests expect the
		// asset path of the loaded font.
		return shadowOf(((TextView) text).getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void titlesUseTheShippedFaces() {
		// Both the web page's comment title and the first home row's title must use the bold font
		// asset.
		WebviewActivity w = open(WebviewActivity.class, "WEBVIEW_LINK", "http://127.0.0.1:8080/share/2001").get();
		assertEquals("fonts/MYRIADPRO-BOLD.OTF", face(w.findViewById(R.id.txt_title_commments)));
		HomeActivity h = open(HomeActivity.class).get();
		assertTrue(TestServer.waitUntil(() -> shown(h, R.id.home_content)));
		assertEquals("fonts/MYRIADPRO-BOLD.OTF", face(group(h, R.id.home_item_content).getChildAt(0).findViewById(R.id.txttitle)));
	}

	@Test
	public void webPageLoadsLinkShowsWaitingAndHeaderButtons() {
		String link = "http://127.0.0.1:8080/share/2001";
		WebviewActivity w = open(WebviewActivity.class, "WEBVIEW_LINK", link).get();
		WebView web = (WebView) w.findViewById(R.id.webview);
		// The shadow records the last URL handed to loadUrl. Robolectric loads no page, so
		// onPageFinished is called by hand to hide the waiting view.
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		assertTrue(shown(w, R.id.waiting));
		shadowOf(web).getWebViewClient().onPageFinished(web, link);
		assertFalse(shown(w, R.id.waiting));

		w.findViewById(R.id.btn_logo_header).performClick();
		Intent home = next(w);
		// The logo opens com.velmenix.ui.home.HomeActivity, a different class from the
		// HomeActivity in this package. The flags must equal exactly clear-top plus single-top.
		assertEquals(com.velmenix.ui.home.HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
		// The header back button finishes the web screen.
		w.findViewById(R.id.btn_back).performClick();
		assertTrue(w.isFinishing());
	}
}
