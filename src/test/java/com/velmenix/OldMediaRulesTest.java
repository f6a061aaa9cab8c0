/*
 * Checks the rules behind the older media screens by launching each one with Robolectric against
 * the stub server and reading views, intents and player paths. It reuses the launch helper, server
 * address and per-test session rule from OldMediaScreensTest, so the server is up, no one is
 * signed in and the cast device ends disconnected. Playback is observed through the shadowed
 * VideoView path and position rather than real media. The ad test also runs a local HTTP recorder
 * to see the order in which tracking URLs are requested.
 */
package com.velmenix;

import static com.velmenix.OldMediaScreensTest.BASE;
import static com.velmenix.OldMediaScreensTest.launch;
import static com.velmenix.OldMediaScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import app.ads.AdInfo;

/** The rules the older media screens rest on: play branches, schedules, karaoke, episodes, ads. */
@RunWith(RobolectricTestRunner.class)
public class OldMediaRulesTest {

	/**
	 * Shares the session rule, so the cast connection one test makes is undone before the next
	 * test starts.
	 */
	@Rule
	public final ExternalResource session = OldMediaScreensTest.session();

	/**
	 * Opens the player with empty name and link and time 0, so it has to resolve what to play from
	 * the id alone; waiting for a video path means the content lookup has finished before the
	 * caller asserts anything.
	 */
	private static PlayerActivity player(String id) {
		PlayerActivity p = launch(PlayerActivity.class, "id", id, "name", "", "link", "", "time", "0").get();
		assertTrue(TestServer.waitUntil(() -> shadowOf(p.videoPlayer).getVideoPath() != null));
		return p;
	}

	/**
	 * The path the player last handed to its VideoView, which is how these tests tell apart
	 * content, episodes, karaoke tracks, live and catch-up streams.
	 */
	private static String path(PlayerActivity p) {
		return shadowOf(p.videoPlayer).getVideoPath();
	}

	@Test
	public void detailPlaysLocallyOrOnTheCastDevice() throws Exception {
		// Item 2001 has episodes and no timeline, so both the plain play button and the episode
		// rows can be checked here.
		DetailActivity d = launch(DetailActivity.class, "id", "2001").get();
		assertTrue(TestServer.waitUntil(() -> d.findViewById(R.id.home_content).getVisibility() == View.VISIBLE));
		d.findViewById(R.id.btn_player_image).performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), i.getComponent().getClassName());
		// The play button passes only the id, with empty name and link and time "0", which leaves
		// the player to load the item itself.
		assertEquals(Arrays.asList("2001", "", "", "0"), Arrays.asList(i.getStringExtra("id"),
				i.getStringExtra("name"), i.getStringExtra("link"), i.getStringExtra("time")));

		// Without a timeline the episodes show; an episode plays its own link under its name.
		ViewGroup eps = d.findViewById(R.id.detail_episodes).findViewById(R.id.ll_content_timeline);
		// Three children, each one an episode; index 1 is the second episode, whose link has the
		// episode number in its path.
		assertEquals(3, eps.getChildCount());
		eps.getChildAt(1).performClick();
		i = shadowOf(d).getNextStartedActivity();
		assertEquals(BASE + "media/vod/2001/2/index.m3u8", i.getStringExtra("link"));
		assertEquals("Tập 2", i.getStringExtra("name"));

		// Turning the cast header button on sends the same episode click to the cast screen, which
		// gets everything in one JSON extra instead of separate extras.
		d.findViewById(R.id.btn_cast_header).performClick();
		eps.getChildAt(1).performClick();
		i = shadowOf(d).getNextStartedActivity();
		assertEquals(PlayerCastActivity.class.getName(), i.getComponent().getClassName());
		JSONObject data = new JSONObject(i.getStringExtra("data"));
		assertEquals(BASE + "media/vod/2001/2/index.m3u8", data.getJSONObject("content").getString("link"));
		assertEquals("Tập 2", data.getJSONObject("content").getString("name"));
		assertEquals("0", data.getJSONObject("content").getString("karaoke"));
		// The cast data carries an empty timeline array and karaoke "0" for an ordinary episode.
		assertEquals(0, data.getJSONArray("timeline").length());
		assertEquals("0", i.getStringExtra("time"));
	}

	@Test
	public void detailLiveScheduleTabsFollowThePager() {
		// Item 4001 is a live item, so the detail screen shows the schedule pager instead of a
		// timeline.
		DetailActivity d = launch(DetailActivity.class, "id", "4001").get();
		assertTrue(TestServer.waitUntil(() -> d.findViewById(R.id.home_content).getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, d.findViewById(R.id.detail_schedule).getVisibility());
		TextView t1 = d.findViewById(R.id.txt_title1), t3 = d.findViewById(R.id.txt_title3);
		int active = d.getResources().getColor(R.color.panel_info_border);
		assertEquals("Hôm nay", ((TextView) d.findViewById(R.id.txt_title2)).getText().toString());
		// The first tab starts highlighted, even though its neighbour holds the day label checked
		// just above.
		assertEquals(active, t1.getCurrentTextColor());
		// Clicking the third tab moves the pager to index 2; the highlight colour must then move
		// to that title and leave the first.
		d.findViewById(R.id.tab3).performClick();
		ViewPager pager = d.findViewById(R.id.viewpager_schedule);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(active, t3.getCurrentTextColor());
		assertTrue(active != t1.getCurrentTextColor());
		// Driving the pager directly must update the titles as well, so the highlight follows page
		// changes from either side.
		pager.setCurrentItem(1);
		assertEquals(active, ((TextView) d.findViewById(R.id.txt_title2)).getCurrentTextColor());
		assertTrue(active != t3.getCurrentTextColor());
	}

	@Test
	public void detailLiveScheduleRowsShowTimesOfDay() {
		DetailActivity d = launch(DetailActivity.class, "id", "4001").get();
		assertTrue(TestServer.waitUntil(() -> d.findViewById(R.id.home_content).getVisibility() == View.VISIBLE));
		ViewGroup today = (ViewGroup) ((ViewGroup) d.findViewById(R.id.viewpager_schedule)).getChildAt(0);
		// Detail schedule rows show full hh:mm:ss start and end times, unlike the player's rows,
		// which drop the seconds.
		assertEquals("00:00:00 - 06:00:00", text(((ViewGroup) today.getChildAt(0)).getChildAt(0), R.id.txttitle1));
	}

	@Test
	public void playerKaraokeSwitchKeepsThePosition() {
		// Item 7101 is a karaoke item, and it opens on the kara track with the karaoke button
		// shown.
		PlayerActivity p = player("7101");
		assertEquals(BASE + "media/vod/7101/kara.m3u8", path(p));
		assertEquals(View.VISIBLE, p.findViewById(R.id.btn_karaoke).getVisibility());
		p.videoPlayer.seekTo(30000);
		// The activity records the position on its own ticks, so the test waits for playPosition
		// to reach 30000 before switching tracks.
		assertTrue(TestServer.waitUntil(() -> p.playPosition == 30000));
		// Each click swaps between the two track paths and seeks the new one to the saved
		// position, so 30000 ms carries over.
		p.findViewById(R.id.btn_karaoke).performClick();
		assertEquals(BASE + "media/vod/7101/singer.m3u8", path(p));
		assertEquals(30000, p.videoPlayer.getCurrentPosition());
		p.findViewById(R.id.btn_karaoke).performClick();
		assertEquals(BASE + "media/vod/7101/kara.m3u8", path(p));
	}

	@Test
	public void castVideoAdLeavesTheContentToResume() {
		// Connecting before launch makes the player send the first scheduled ad to the cast
		// device.
		OldMediaScreensTest.toggleCast();
		ActivityController<PlayerActivity> c = launch(PlayerActivity.class, "id", "2001", "name", "", "link", "", "time", "0");
		PlayerActivity p = c.get();
		// The schedule's first ad plays on the cast device, which then hands playback back.
		assertTrue(TestServer.waitUntil(() -> !p.castConnected));
		// Cycling the screen through pause, stop and restart makes the local player pick up the
		// content stream again after the device gave playback back.
		c.pause().stop().restart().resume();
		assertEquals(BASE + "media/vod/2001/index.m3u8", path(p));
	}

	@Test
	public void playerNextEpisodeWrapsToTheFirst() {
		PlayerActivity p = player("2001");
		ShadowVideoView v = shadowOf(p.videoPlayer);
		// Three completions from episode 1 step to 2, then 3, then wrap back to 1, since 2001 has
		// three episodes.
		String[] next = { "2", "3", "1" };
		for (String n : next) {
			// Calling the completion listener by hand stands for the current episode reaching its
			// end.
			v.getOnCompletionListener().onCompletion(null);
			assertEquals(BASE + "media/vod/2001/" + n + "/index.m3u8", path(p));
		}
		// After wrapping, the control title shows the first episode's name again.
		assertEquals("Tập 1", text(p.getWindow().getDecorView(), R.id.text_control_title));
	}

	@Test
	public void playerLiveScheduleTabsAndLiveReturn() {
		// A live item starts on its live stream path, not on catch-up.
		PlayerActivity p = player("4001");
		String live = BASE + "media/live/4001/index.m3u8";
		assertEquals(live, path(p));
		View root = p.getWindow().getDecorView();
		assertEquals(View.VISIBLE, p.findViewById(R.id.schedule_tab).getVisibility());
		// Filled in reverse: the last schedule is the first tab.
		assertEquals("Ngày mai", text(root, R.id.schedule1));
		assertEquals("Hôm qua", text(root, R.id.schedule3));
		// Picking the third tab shows its group of rows and hides the others, since only one group
		// is visible at a time.
		p.findViewById(R.id.schedule3).performClick();
		ViewGroup yesterday = p.findViewById(R.id.ll_group3);
		assertEquals(View.VISIBLE, yesterday.getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.ll_group1).getVisibility());
		View first = yesterday.getChildAt(0);
		// Player schedule rows show hh:mm only; the detail screen shows seconds.
		assertEquals("00:00 - 06:00", text(first, R.id.txttitle1));
		first.performClick();
		// A past schedule row plays a catch-up path built from the channel id, a yyyy-MM-dd day
		// and the row's start as hhmm, so 00:00 becomes 0000.
		assertTrue(path(p).matches(".*/media/catchup/4001/\\d{4}-\\d{2}-\\d{2}/0000/index.m3u8"));
		// The live button leaves catch-up, going back to the live path and the channel's own
		// title.
		p.findViewById(R.id.live).performClick();
		assertEquals(live, path(p));
		assertEquals("HTVC Thuần Việt", text(root, R.id.text_control_title));
	}

	@Test
	public void videoAdCountsDownAllowsSkipAndTracksInOrder() throws Exception {
		// The server thread adds entries while the test thread reads them, which is why the list
		// is synchronized.
		final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 on loopback lets the system choose a free port, which is then read back to build
		// the recorder's URLs.
		HttpServer rec = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		rec.createContext("/", ex -> {
			hits.add(ex.getRequestURI().getPath().substring(1));
			// 204 with length -1 sends no body, which is all a tracking ping needs.
			ex.sendResponseHeaders(204, -1);
			ex.close();
		});
		rec.start();
		try {
			PlayerActivity p = player("2001");
			VideoView ad = p.findViewById(R.id.adv_player);
			// The schedule's first ad starts at tick 0 and takes over the screen.
			assertTrue(TestServer.waitUntil(() -> shadowOf(ad).getVideoPath() != null));
			// The first scheduled ad starts at tick 0, so its video takes the ad view and the
			// content view is hidden.
			assertEquals(BASE + "media/ad/a1.mp4", shadowOf(ad).getVideoPath());
			assertEquals(View.VISIBLE, ad.getVisibility());
			assertEquals(View.GONE, p.videoPlayer.getVisibility());
			String r = "http://127.0.0.1:" + rec.getAddress().getPort() + "/";
			AdInfo info = p.adInfo;
			List<List<String>> lists = Arrays.asList(info.startUrls, info.impressionUrls, info.firstQuartileUrls,
					info.midpointUrls, info.thirdQuartileUrls, info.completeUrls);
			String[] names = { "start", "impression", "firstQuartile", "midpoint", "thirdQuartile", "complete" };
			// Each tracking list is replaced by one recorder URL named after its event, so the
			// order of hits is exactly the order the player fires the events.
			for (int k = 0; k < names.length; k++) {
				lists.get(k).clear();
				lists.get(k).add(r + names[k]);
			}
			TextView countdown = p.findViewById(R.id.adv_video_time_close);
			View skip = p.findViewById(R.id.adv_video_close_skip);
			// The ad lasts 15 seconds, and the countdown shows the seconds remaining.
			assertTrue(TestServer.waitUntil(() -> countdown.getText().toString().equals("Quảng cáo kết thúc sau 15 giây")));
			assertEquals(View.GONE, skip.getVisibility());
			// At 6000 ms the countdown reads 9 seconds (15 - 6) and the skip button appears once
			// the skippable time has passed.
			ad.seekTo(6000);
			assertTrue(TestServer.waitUntil(() -> skip.getVisibility() == View.VISIBLE));
			assertEquals("Quảng cáo kết thúc sau 9 giây", countdown.getText().toString());
			// At 14000 ms start, impression and the three quartiles (3.75, 7.5 and 11.25 s of 15)
			// have all fired, so five hits are expected before completion.
			ad.seekTo(14000);
			assertTrue(TestServer.waitUntil(() -> hits.size() >= 5));
			// Completion adds the sixth hit and hands the screen back to the content, which plays
			// on.
			shadowOf(ad).getOnCompletionListener().onCompletion(null);
			assertTrue(TestServer.waitUntil(() -> hits.size() >= 6));
			assertEquals(Arrays.asList(names), hits);
			assertEquals(View.VISIBLE, p.videoPlayer.getVisibility());
			assertEquals(View.GONE, ad.getVisibility());
			assertTrue(p.videoPlayer.isPlaying());
		} finally {
			// Stops the recorder whether or not an assertion failed, so its thread does not
			// outlive the test.
			rec.stop(0);
		}
	}

	@Test
	public void failedAdResumesAndImageAdShowsAtItsTick() throws Exception {
		// Item 2002 is played with the test's own ad schedule installed by setContent, in place of
		// the one from the server.
		PlayerActivity p = player("2002");
		// The first entry is a video ad at tick 0 whose link fails; the second is an image ad
		// starting at tick 2 for 10 seconds that cannot be skipped.
		JSONArray adv = new JSONArray("[{\"link\":\"" + BASE + "ads/none.xml\",\"start\":0,\"duration\":5,\"skip\":\"1\","
				+ "\"skippable_time\":1,\"type\":\"video\"},{\"link\":\"" + BASE + "ads/a2.xml\",\"start\":2,"
				+ "\"duration\":10,\"skip\":\"0\",\"skippable_time\":0,\"type\":\"image\"}]");
		p.setContent("", 0, BASE + "media/vod/2002/index.m3u8", "", "", "", adv, -1);
		View image = p.findViewById(R.id.ll_adv_image);
		// Seeing the image ad shows the schedule moved past the failed video ad; the content must
		// be visible and playing again.
		assertTrue(TestServer.waitUntil(() -> image.getVisibility() == View.VISIBLE));
		// The failed video ad gave the screen back to the content.
		assertEquals(View.VISIBLE, p.videoPlayer.getVisibility());
		assertTrue(p.videoPlayer.isPlaying());
		p.findViewById(R.id.image_adv).performClick();
		Intent click = shadowOf(p).getNextStartedActivity();
		// Tapping the image opens its click tracking URL as the data of a new intent.
		assertEquals(BASE + "ads/track?ad=a2&ev=click", click.getDataString());
		// The close button hides the image ad while the content keeps playing.
		p.findViewById(R.id.image_adv_close).performClick();
		assertEquals(View.GONE, image.getVisibility());
	}
}
