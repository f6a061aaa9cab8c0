/*
 * Runs one scenario per older media screen, each started from an intent against the stub server,
 * and supplies the helpers OldMediaRulesTest imports. session() is the rule shared by both
 * classes: it starts the server, signs everyone out and disconnects the shared CastPlayer so that
 * no connection leaks into the next test. launch builds an intent from key and value pairs and
 * takes the activity through setup, while text reads a TextView under a given root. The tests then
 * drive views, seek bars, keys and the activity lifecycle, and check what the player, the cast
 * player or the MediaPlayer shadow report.
 */
package com.velmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** One test per older media screen, each from its start against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OldMediaScreensTest {
	/**
	 * Address of the stub server, which builds every expected media, image and share URL in both
	 * test classes.
	 */
	static final String BASE = "http://127.0.0.1:8080/";

	@Rule
	public final ExternalResource session = session();

	/** Each test: the stub server up and no one signed in; after it the cast device disconnected. */
	static ExternalResource session() {
		return new ExternalResource() {
			@Override
			protected void before() throws Throwable {
				TestServer.start();
				BaseActivity.accessToken = "";
			}

			@Override
			protected void after() {
				// CastPlayer.instance is one shared object, so a test that leaves it connected
				// would change which screen later tests open; toggling once disconnects it.
				if (CastPlayer.instance.isConnected()) toggleCast();
			}
		};
	}

	/**
	 * Attaches a fresh button to the cast player and clicks it, flipping the connection: the first
	 * call connects and a second disconnects.
	 */
	static void toggleCast() {
		Button b = new Button(RuntimeEnvironment.getApplication());
		CastPlayer.instance.attach(b, null);
		b.performClick();
	}

	/**
	 * extras must come in key and value pairs, because the loop reads k and k+1; setup takes the
	 * activity through create, start and resume, so its views exist on return.
	 */
	static <T extends Activity> ActivityController<T> launch(Class<T> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
		return Robolectric.buildActivity(c, i).setup();
	}

	/**
	 * Reads the text of the view with this id under root and fails if that view is not a TextView.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsContentAndGuardsPlay() {
		// 2002 has a timeline, and its content is packaged, so a guest is turned away from play.
		ActivityController<DetailActivity> c = launch(DetailActivity.class, "id", "2002");
		DetailActivity d = c.get();
		View root = d.findViewById(R.id.home_content);
		assertTrue(TestServer.waitUntil(() -> root.getVisibility() == View.VISIBLE));
		assertEquals("Bí Mật Của Gió", text(root, R.id.txt_title));
		assertEquals("Hành động", text(root, R.id.txt_genre_text));
		assertEquals("Việt Nam, Hàn Quốc", text(root, R.id.txt_national_text));
		assertEquals("Phạm Quang, Ngô Mai", text(root, R.id.txt_cast_text));
		assertEquals("90 phút", text(root, R.id.txt_duration_text));
		assertEquals("2023", text(root, R.id.txt_release_text));
		// Three timeline rows; row 1 runs from 00:30:00 to 01:00:00, the position the player tests
		// later seek to.
		ViewGroup rows = d.findViewById(R.id.detail_timeline).findViewById(R.id.ll_content_timeline);
		assertEquals(3, rows.getChildCount());
		assertEquals("00:30:00 - 01:00:00", text(rows.getChildAt(1), R.id.txttitle1));
		// With a timeline shown, the episode list stays hidden.
		assertEquals(View.GONE, d.findViewById(R.id.detail_episodes).getVisibility());
		assertTrue(((ViewGroup) d.findViewById(R.id.ll_content)).getChildCount() > 0);

		TextView desc = d.findViewById(R.id.txt_description);
		// Tapping the description expands it to no line limit, and tapping again folds it back to
		// four lines.
		desc.performClick();
		assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
		desc.performClick();
		assertEquals(4, desc.getMaxLines());

		// A guest may not play a packaged item: the reason shows instead of the player.
		rows.getChildAt(1).performClick();
		// The refusal shows in a dialog instead of starting the player, so no activity is queued
		// below.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Vui lòng đăng nhập để xem nội dung này", text(dialog.getWindow().getDecorView(), R.id.txt_message));
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(d).getNextStartedActivity());

		// The comment button opens the in-app web view with the item's share URL, encoded, as the
		// last query value.
		d.findViewById(R.id.btn_comment_facebook).performClick();
		Intent web = shadowOf(d).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("WEBVIEW_LINK").endsWith("href=" + android.net.Uri.encode(BASE + "share/2002")));
		d.findViewById(R.id.btn_share_google).performClick();
		// The share button starts a chooser, and the real share intent is inside it as
		// EXTRA_INTENT.
		Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(BASE + "share/2002", share.getStringExtra(Intent.EXTRA_TEXT));
		d.findViewById(R.id.btn_report_error).performClick();
		// Reporting an error posts to the server and then shows a thank-you toast, so the test
		// waits for the toast text.
		assertTrue(TestServer.waitUntil(() -> "Đã gửi báo lỗi. Xin cảm ơn!".equals(ShadowToast.getTextOfLatestToast())));

		// Returning to the screen reloads while access is refused.
		c.pause().resume();
		// Resuming shows the waiting view at once, and it clears once the reload returns.
		assertEquals(View.VISIBLE, d.findViewById(R.id.waiting).getVisibility());
		assertTrue(TestServer.waitUntil(() -> d.findViewById(R.id.waiting).getVisibility() == View.GONE));
	}

	@Test
	public void playerPlaysFromTimeAndFollowsControls() {
		// Time "60" is in seconds, so playback should begin at 60000 ms.
		ActivityController<PlayerActivity> c = launch(PlayerActivity.class, "id", "2002", "name", "", "link", "", "time", "60");
		PlayerActivity p = c.get();
		ShadowVideoView v = shadowOf(p.videoPlayer);
		assertTrue(TestServer.waitUntil(() -> v.getVideoPath() != null));
		assertEquals(BASE + "media/vod/2002/index.m3u8", v.getVideoPath());
		assertEquals(60000, p.videoPlayer.getCurrentPosition());
		// The player keeps the screen on while it is open.
		assertTrue((p.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The shadow reports no duration until one is set; 5400000 ms gives an end label of
		// 01:30:00.
		v.setDuration(5400000);
		assertTrue(TestServer.waitUntil(() -> text(p.getWindow().getDecorView(), R.id.txt_time_end).equals("01:30:00")));
		assertEquals("00:01:00", text(p.getWindow().getDecorView(), R.id.txt_time_begin));
		// The bar is a percentage: 60000 of 5400000 is 1.1 percent, shown as 1.
		assertEquals(1, ((SeekBar) p.findViewById(R.id.seek_time_control_0)).getProgress());
		// Idle ticks hide the controls.
		View controls = p.findViewById(R.id.layout_control);
		// With no input, the controls hide after some ticks.
		assertTrue(TestServer.waitUntil(() -> controls.getVisibility() == View.GONE));

		// VOD timeline rows follow the three group lists; row 2 starts at 00:30:00.
		ViewGroup list = p.findViewById(R.id.ll_content_timeline);
		// Child 4 belongs to timeline row 2, since the three group lists each add their own
		// children to the list.
		list.getChildAt(4).performClick();
		assertEquals(1800000, p.videoPlayer.getCurrentPosition());
		// Pausing from the play control also brings the hidden controls back.
		p.findViewById(R.id.img_play_control_0).performClick();
		assertFalse(p.videoPlayer.isPlaying());
		assertEquals(View.VISIBLE, controls.getVisibility());
		p.findViewById(R.id.img_play_control_0).performClick();
		assertTrue(p.videoPlayer.isPlaying());

		// D-pad: pause with a pending seek that the next toggle commits.
		p.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertFalse(p.videoPlayer.isPlaying());
		p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(p.videoPlayer.isPlaying());
		assertEquals(0, p.playState);

		SeekBar bar = p.findViewById(R.id.seek_time_control_0);
		// Progress 50 of a 5400000 ms video seeks to 2700000 when tracking stops, not while the
		// bar moves.
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(2700000, p.videoPlayer.getCurrentPosition());

		// Stopping the screen pauses the video, and restarting resumes at the same position.
		c.pause().stop();
		assertFalse(p.videoPlayer.isPlaying());
		c.restart().resume();
		assertTrue(p.videoPlayer.isPlaying());
		assertEquals(2700000, p.videoPlayer.getCurrentPosition());
	}

	@Test
	public void castPlayerDrivesTheRemotePlayer() throws Exception {
		// Connected before launch, so the cast screen drives CastPlayer instead of a local view.
		toggleCast();
		// Karaoke "1" gives the cast screen a karaoke button, and the timeline has one row
		// starting at 00:30:00.
		JSONObject data = new JSONObject("{\"content\":{\"name\":\"Karaoke\",\"description\":\"\",\"image\":\"" + BASE
				+ "img/k_wxh.png\",\"karaoke\":\"1\",\"link\":\"" + BASE + "media/vod/7101/index.m3u8\"},"
				+ "\"timeline\":[{\"start\":\"00:30:00\",\"end\":\"00:40:00\",\"name\":\"B\",\"image\":\"" + BASE + "img/t_wxh.png\"}]}");
		PlayerCastActivity a = launch(PlayerCastActivity.class, "data", data.toString(), "time", "90").get();
		CastPlayer cast = CastPlayer.instance;
		assertEquals("Karaoke", text(a.getWindow().getDecorView(), R.id.text_control_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_karaoke_control_0).getVisibility());
		assertTrue(cast.isPlaying());
		// Time "90" becomes 90000 ms, and at least that since the device clock may have run on.
		assertTrue(cast.getPosition() >= 90000);
		// The loading view stays until a duration is reported, then the bar moves.
		assertTrue(TestServer.waitUntil(() -> a.findViewById(R.id.waiting).getVisibility() == View.INVISIBLE));
		assertEquals("01:00:00", text(a.getWindow().getDecorView(), R.id.txt_time_end));

		a.findViewById(R.id.img_play_control_0).performClick();
		assertFalse(cast.isPlaying());
		((ViewGroup) a.findViewById(R.id.ll_content_timeline)).getChildAt(0).performClick();
		assertEquals(1800000, cast.getPosition());
		SeekBar bar = a.findViewById(R.id.seek_time_control_0);
		// Progress 25 of 3600000 ms is 900000 ms.
		bar.setProgress(25);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(900000, cast.getPosition());

		// Karaoke starts on the singer track; the switch goes to the plain one.
		a.findViewById(R.id.img_karaoke_control_0).performClick();
		// The screen starts on the singer track, and one switch loads the plain index link.
		assertEquals(BASE + "media/vod/7101/index.m3u8", a.videoUrl);
		// A load that fails (device gone) shows the message and keeps the screen.
		toggleCast();
		a.findViewById(R.id.img_karaoke_control_0).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_chrome_cast),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void musicPlayerPlaysTheTrack() {
		String mp3 = BASE + "media/audio/7001.mp3";
		// The player fails on a call its state does not allow, as a device's does.
		ShadowMediaPlayer.setCreateListener((p, s) -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		// The track lasts 240000 ms and takes 1000 ms to prepare, which leaves the screen visible
		// while still PREPARING.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(240000, 1000));
		ActivityController<MusicPlayerActivity> c = launch(MusicPlayerActivity.class, "id", "7001");
		MusicPlayerActivity m = c.get();
		View root = m.getWindow().getDecorView();
		assertTrue(TestServer.waitUntil(() -> m.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE));
		assertEquals("Chiều Sông Hậu", text(root, R.id.txt_title));
		assertEquals("Thanh Ngân", text(root, R.id.txt_title_author));
		assertTrue(text(root, R.id.txt_description).contains("Con đò nhỏ về bến"));
		assertEquals(DataSource.toDataSource(mp3), shadowOf(m.mediaPlayer).getDataSource());
		// The screen shows while the track still prepares, and may be left meanwhile.
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(m.mediaPlayer).getState());
		// Pausing and resuming during preparation must not break the player or the load.
		c.pause().resume();
		assertTrue(TestServer.waitUntil(() -> m.findViewById(R.id.waiting).getVisibility() == View.INVISIBLE));
		// 240000 ms gives an end label of 00:04:00.
		assertEquals("00:04:00", text(root, R.id.txt_time_end));

		m.findViewById(R.id.img_play).performClick();
		assertFalse(m.mediaPlayer.isPlaying());
		m.findViewById(R.id.img_play).performClick();
		assertTrue(m.mediaPlayer.isPlaying());
		m.findViewById(R.id.btnlyric_bottom).performClick();
		assertEquals(View.VISIBLE, m.findViewById(R.id.lllyrics).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.btnlyric_bottom).getVisibility());
		m.findViewById(R.id.btnlyric_top).performClick();
		assertEquals(View.GONE, m.findViewById(R.id.lllyrics).getVisibility());

		// In this state the forward control leaves the player paused.
		m.findViewById(R.id.img_forward).performClick();
		assertFalse(m.mediaPlayer.isPlaying());
		SeekBar bar = m.findViewById(R.id.seek_time_control_0);
		// Progress 50 of 240000 ms is 120000, and releasing the bar starts playback again.
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertTrue(m.mediaPlayer.isPlaying());
		assertTrue(TestServer.waitUntil(() -> m.mediaPlayer.getCurrentPosition() >= 120000));
		SeekBar volume = m.findViewById(R.id.seek_sound_control_0);
		// The volume bar writes its progress straight to the music stream volume, so 3 on the bar
		// gives stream volume 3.
		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
		AudioManager audio = (AudioManager) m.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Stopping the screen puts the player in STOPPED; on return it prepares again and plays
		// from the saved position of at least 120000.
		c.pause().stop();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(m.mediaPlayer).getState());
		// Back on the screen, play goes on from where it stopped; closing releases the player.
		c.restart().resume();
		assertTrue(TestServer.waitUntil(() -> shadowOf(m.mediaPlayer).getState() == ShadowMediaPlayer.State.PREPARED));
		m.findViewById(R.id.img_play).performClick();
		assertTrue(m.mediaPlayer.isPlaying());
		assertTrue(m.mediaPlayer.getCurrentPosition() >= 120000);
		// Keeps the player reference so its state can still be read after the activity is
		// destroyed.
		android.media.MediaPlayer player = m.mediaPlayer;
		c.pause().stop().destroy();
		// END means the player was released when the screen closed.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
