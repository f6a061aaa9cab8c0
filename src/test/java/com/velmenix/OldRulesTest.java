/*
 * Tests shared rules outside any one media screen: how a row of item slots is filled from a JSON
 * array, what AppState stores and reports, the time formats in UiUtils, and the simulated cast
 * device's clock. Each test builds or uses a host activity only for a context, then calls the
 * helper or singleton directly and checks its output.
 */
package com.velmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppState;
import app.util.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class OldRulesTest {

	@Test
	public void rowFillingHidesSlotsPastTheEndAndEmptyRows() throws Exception {
		// Any set-up activity can host fillGroupItems; the login screen is used only for its
		// context.
		LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
		JSONArray items = new JSONArray();
		for (int i = 0; i < 6; i++) {
			items.put(new JSONObject().put("id", "v" + i).put("name", "Item " + i).put("image", ""));
		}
		ViewGroup row = (ViewGroup) LayoutInflater.from(host).inflate(R.layout.view_rowitem_view_tab, null);
		// With 6 items, start 4 and 4 slots, only items 4 and 5 fit, so slots 2 and 3 are made
		// invisible but keep their space.
		host.fillGroupItems(row, items, 4, 4, 2);
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals("Item 5", ((TextView) row.getChildAt(1).findViewById(R.id.txttitle1)).getText().toString());
		assertEquals(View.INVISIBLE, row.getChildAt(2).getVisibility());
		assertEquals(View.INVISIBLE, row.getChildAt(3).getVisibility());
		// With 2 as the last argument, a slot click opens the music player.
		row.getChildAt(0).performClick();
		assertEquals(MusicPlayerActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// A start of 8 is past the last item, so the whole row is removed with GONE.
		host.fillGroupItems(row, items, 8, 4, 1);
		assertEquals(View.GONE, row.getVisibility());
		// Starting at 0 fills all four slots again, and a click passes the item id, so slot 3
		// gives v3.
		host.fillGroupItems(row, items, 0, 4, 1);
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals(View.VISIBLE, row.getChildAt(3).getVisibility());
		row.getChildAt(3).performClick();
		assertEquals("v3", shadowOf(host).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void appStateSavesPlaybackFieldsAndNamesTheSignedInUser() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		AppState.instance.playing = true;
		AppState.instance.titleCopy = false;
		// Null fields are left out of the settings, and only set values such as playing and
		// duration are written.
		AppState.instance.seeking = null;
		AppState.instance.duration = 5000L;
		AppState.instance.playPosition = null;
		AppState.instance.save();
		SharedPreferences prefs = AppState.instance.getSettings();
		assertTrue(prefs.getBoolean("playing", false));
		assertEquals(5000L, prefs.getLong("duration", 0));
		assertFalse(prefs.contains("seeking"));
		assertFalse(prefs.contains("playPosition"));

		BaseActivity.accessToken = "";
		BaseActivity.displayName = "An";
		// currentUser gives the display name only while an access token is set, and null for a
		// guest.
		assertNull(AppState.instance.currentUser());
		BaseActivity.accessToken = "t";
		assertEquals("An", AppState.instance.currentUser());
		// Reset because accessToken is static and would otherwise leak into later tests.
		BaseActivity.accessToken = "";
	}

	@Test
	public void uiUtilsTimeAndDurationFormats() {
		assertEquals("00:00:45", UiUtils.formatTime(45000L));
		// Millisecond input: negative values become 00:00:00 and hours go past 99, so 360001000 ms
		// is 100:00:01.
		assertEquals("00:00:00", UiUtils.formatTime(-5L));
		assertEquals("100:00:01", UiUtils.formatTime(360001000L));
		// String input is seconds or h:m:s, padded to two digits, and any other string is returned
		// as it is.
		assertEquals("00:01:30", UiUtils.formatTime("90"));
		assertEquals("01:02:03", UiUtils.formatTime("1:2:3"));
		assertEquals("abc", UiUtils.formatTime("abc"));
		// Seconds to whole minutes, rounded down: 125 s is 2 minutes.
		assertEquals("2 phút", UiUtils.formatDuration("125"));
		assertEquals("n/a", UiUtils.formatDuration("n/a"));
		// Takes hh:mm from a time, with or without a date before it; a string without minutes
		// comes back as it is.
		assertEquals("13:45", UiUtils.formatClock("2024-01-02 13:45:10"));
		assertEquals("13:45", UiUtils.formatClock("13:45:10"));
		assertEquals("13", UiUtils.formatClock("13"));
		assertEquals(3723, UiUtils.parseTime("01:02:03"));
		// Two parts are minutes and seconds, so 02:30 is 150 s; a date prefix is ignored and text
		// that cannot be parsed gives 0.
		assertEquals(150, UiUtils.parseTime("02:30"));
		assertEquals(90, UiUtils.parseTime("2024-01-01 00:01:30"));
		assertEquals(0, UiUtils.parseTime("bad"));
	}

	@Test
	public void castButtonConnectsAndDeviceClockRuns() {
		HomeActivity h = OldScreensTest.open(HomeActivity.class).get();
		CastPlayer cast = CastPlayer.instance;
		Button button = (Button) h.findViewById(R.id.btn_cast_header);
		assertFalse(cast.isConnected());
		try {
			// Loading while disconnected must throw IllegalStateException; the assertTrue(false)
			// below fails the test if it does not.
			cast.load("u", "t", "d", "i", 0);
			assertTrue(false);
		} catch (IllegalStateException expected) {
		}
		button.performClick();
		assertTrue(cast.isConnected() && button.isSelected());
		// Loaded at 1000 ms, then 2 s of main looper time gives a position from 3000 up to a small
		// margin below 3500.
		cast.load("u", "t", "d", "i", 1000);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		long played = cast.getPosition();
		assertTrue(played >= 3000 && played < 3500);
		cast.pause();
		// While paused the position stays frozen even as the clock moves on.
		SystemClock.sleep(5000);
		assertEquals(played, cast.getPosition());
		// Seeks are clamped: below 0 gives 0, and past NOMINAL_DURATION gives the duration.
		cast.seek(-10);
		assertEquals(0, cast.getPosition());
		cast.seek(CastPlayer.NOMINAL_DURATION + 1);
		assertEquals(cast.getDuration(), cast.getPosition());
		// Disconnecting stops playback and drops the duration to 0.
		button.performClick();
		assertFalse(cast.isConnected() || cast.isPlaying());
		assertEquals(0, cast.getDuration());
	}
}
