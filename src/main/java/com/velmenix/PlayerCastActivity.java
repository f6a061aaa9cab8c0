/*
 * Drives a remote cast playback session from a content JSON passed in the intent. onCreate hands
 * it to loadContent, which fills the title and timeline, starts playback at the requested second
 * and starts a 500 ms progress poll. CastPlayer.instance does all playback: clicks, D-pad keys,
 * the seek bar and timeline rows all end in its load, seek, play or pause calls. The poll
 * refreshes position and duration, which seeking, karaoke switching and the progress display then
 * read. playState marks a seek that togglePlayPause is left to finish. onStop and onDestroy stop
 * both the poll and the session.
 */
package com.velmenix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppState;
import app.util.UiUtils;

public class PlayerCastActivity extends BaseActivity {
	private TextView titleText;
	private ImageView playButton;
	private ImageView karaokeButton;
	private SeekBar seekBar;
	/**
	 * Shared session taken from CastPlayer.instance in onCreate; no session is created here.
	 */
	CastPlayer castSession;
	/**
	 * The running poll task, or null when no poll runs.
	 */
	private TimerTask progressTask;
	private Bundle extras;

	private LinearLayout controlLayout;
	private LinearLayout timelineLayout;
	private ImageView backButton;
	private TextView beginTimeText;
	private TextView endTimeText;

	private int startSeconds = 0;

	private String dataJson = null;
	private String title = "";
	private String description = "";
	private String imgUrl = "";
	String videoUrl = "";
	/**
	 * Derived in loadContent by swapping index.m3u8 and singer.m3u8 in the link. For example, a
	 * link ending in index.m3u8 gives a singer URL ending in singer.m3u8 and leaves the no-singer
	 * URL equal to the link.
	 */
	String videoUrlSinger = "";
	String videoUrlNoSinger = "";
	private JSONObject content = null;

	/**
	 * Same unit as the values passed to load and seek (startSeconds * 1000). duration stays 0
	 * until the session reports one, so the progress display and the loading indicator are left
	 * alone until then.
	 */
	long position = 0;
	long duration = 0;
	// 0 = normal playback, otherwise a seek is pending and resumes from position
	int playState = 0;

	private OnClickListener playOnClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlayPause();
			}
		};
	}

	private OnClickListener karaokeOnClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any URL other than the no-singer one switches to no-singer, and the no-singer
				// one switches back to singer. Either way it reloads at the last polled position,
				// so playback continues where it was.
				if (videoUrl.equals(videoUrlNoSinger)) {
					videoUrl = videoUrlSinger;
				} else {
					videoUrl = videoUrlNoSinger;
				}

				loadAndPlay(videoUrl, position);
			}
		};
	}

	private OnClickListener timeOnClickListener(final int value) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks a seek in progress, so the next play/pause press re-seeks instead of
				// toggling. value is scaled by 1000 just as startSeconds is.
				playState = 1;
				castSession.seek(value * 1000);
			}
		};
	}

	private void loadAndPlay(final String url, final long seek) {
		showLoading();
		karaokeButton.setBackgroundResource(url.equals(videoUrlNoSinger) ? R.drawable.icon_karaoke_no_singer
				: R.drawable.icon_karaoke_has_singer);

		// A playing session is stopped before the new load replaces it.
		if (castSession.isPlaying()) {
			castSession.stop();
		}

		// Position is set before load so karaoke switching and pending seeks use the new start
		// even before the first poll.
		this.position = seek;
		try {
			playState = 0;
			castSession.load(url, title, description, imgUrl, seek);
		} catch (Exception e) {
			Dialog alterDialog;

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.error_chrome_cast).setCancelable(false)
					.setTitle(R.string.app_name)
					.setIcon(R.drawable.icon_app_dialog)
					.setPositiveButton(R.string.btn_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog, int id) {
								}
							});

			alterDialog = builder.create();
			alterDialog.show();
		}
	}

	private void startPlayback(final String videoUrl) {
		loadAndPlay(videoUrl, startSeconds * 1000);
	}

	private void loadContent() {
		try {
			// The outer object carries 'timeline' beside a 'content' member that holds the item
			// fields. Any missing key or bad JSON lands in the catch and closes the screen.
			content = new JSONObject(dataJson);
			final JSONObject obj = content.getJSONObject("content");

			title = obj.getString("name");
			description = obj.getString("description");
			imgUrl = obj.getString("image");
			// The wxh placeholder in the image URL is replaced with the configured size.
			imgUrl = imgUrl.replace("wxh", AppState.instance.contentImageSize);
			String karaoke = obj.getString("karaoke");

			karaokeButton.setVisibility(karaoke.equals("1") ? View.VISIBLE
					: View.GONE);

			videoUrl = obj.getString("link");
			videoUrlSinger = videoUrl.replace("index.m3u8", "singer.m3u8");
			videoUrlNoSinger = videoUrl.replace("singer.m3u8", "index.m3u8");

			if (karaoke.equals("1")) {
				videoUrl = videoUrlSinger;
			}

			titleText.setText(obj.getString("name"));

			// build timeline
			buildTimeline();

			// Playback and polling start only after the views are filled, and controlLayout is
			// shown last.
			startPlayback(videoUrl);

			startProgressTimer();

			controlLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			finish();
		}
	}

	private void buildTimeline() throws JSONException {
		LinearLayout root = (LinearLayout) this
				.findViewById(R.id.ll_content_timeline);
		root.removeAllViews();
		JSONArray array = content.getJSONArray("timeline");

		// An empty timeline hides its panel; the loop then adds no rows.
		if (array.length() == 0) {
			timelineLayout.setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);

			View row = LayoutInflater.from(root.getContext()).inflate(
					R.layout.view_item_timeline, root, false);

			ImageView img = (ImageView) row.findViewById(R.id.image1);
			TextView title = (TextView) row.findViewById(R.id.txttitle1);
			TextView desc = (TextView) row.findViewById(R.id.txttitle2);

			String imgUrl = item.getString("image");
			imgUrl = imgUrl.replace("wxh", AppState.instance.timelineImageSize);
			loadImage(img, imgUrl);
			title.setText(item.getString("start") + " - "
					+ item.getString("end"));
			desc.setText(item.getString("name"));

			title.setTextColor(getResources().getColor(
					R.color.panel_info_title));
			desc.setTextColor(getResources().getColor(R.color.panel_info_title));

			setInfoStyle(title);
			setTitleStyle(desc);

			// Every part of a row seeks to the entry's start text, parsed by UiUtils.parseTime.
			final int value = UiUtils.parseTime(item.getString("start"));
			row.setOnClickListener(timeOnClickListener(value));
			img.setOnClickListener(timeOnClickListener(value));
			title.setOnClickListener(timeOnClickListener(value));
			desc.setOnClickListener(timeOnClickListener(value));

			root.addView(row);
		}
	}

	/**
	 * Shows the loading indicator; hideLoading hides it again.
	 */
	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		loadingView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Right and left only pause and flag a pending seek (1 or -1). The seek itself happens on the
	 * next play/pause press, to the last polled position.
	 */
	private void seekForward() {
		playState = 1;
		castSession.pause();
	}

	private void seekBackward() {
		playState = -1;
		castSession.pause();
	}

	final void togglePlayPause() {
		try {
			// The icon shows the other action: play while paused, pause while playing.
			if (playState == 0) {
				if (castSession.isPlaying()) {
					playButton.setBackgroundResource(R.drawable.icon_play);
					castSession.pause();
				} else {
					playButton.setBackgroundResource(R.drawable.icon_pause);
					castSession.play();
				}
			} else {
				// Clears the flag, then seeks to position without calling play or pause.
				playState = 0;
				castSession.seek(position);
			}
		} catch (Exception e) {

		}
	}

	final boolean hasDuration() {
		// Also writes the formatted total into the end label, so every poll with a known duration
		// refreshes it.
		final boolean hasDuration = duration <= 0 ? false : true;

		if (hasDuration) {
			this.endTimeText.setText(UiUtils.formatTime(duration));
		}

		return hasDuration;
	}

	final void updateProgress() {
		if (duration > 0) {
			// Percent on the seek bar's 0..100 scale, e.g. position 30000 of 120000 gives 25. The
			// math is done in long before the cast.
			int progress = (int) (100 * position / duration);
			beginTimeText.setText(UiUtils.formatTime(position));
			seekBar.setProgress(progress);
		}
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		boolean processed;

		// Center and Enter are consumed here on key down and toggle play/pause without the default
		// dispatch; key up goes on normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
				|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				togglePlayPause();
				processed = true;
			} else {
				processed = super.dispatchKeyEvent(event);
			}
		} else {
			processed = super.dispatchKeyEvent(event);
		}

		return processed;
	}

	protected void initViews() {
		controlLayout = (LinearLayout) findViewById(R.id.layout_control);
		timelineLayout = (LinearLayout) findViewById(R.id.layout_timeline);
		beginTimeText = (TextView) findViewById(R.id.txt_time_begin);
		endTimeText = (TextView) findViewById(R.id.txt_time_end);
		titleText = (TextView) findViewById(R.id.text_control_title);
		setTitleStyle(titleText);
		setInfoStyle(beginTimeText);
		setInfoStyle(endTimeText);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(createBackListener());

		playButton = (ImageView) findViewById(R.id.img_play_control_0);
		playButton.setOnClickListener(playOnClickListener());
		seekBar = (SeekBar) findViewById(R.id.seek_time_control_0);
		seekBar.setProgress(0);
		seekBar.setMax(100);
		karaokeButton = (ImageView) findViewById(R.id.img_karaoke_control_0);

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Only the end of a drag seeks, scaling 0..100 to duration: 40 of 200000 gives 80000.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();

				playState = 1;
				castSession.seek((long) (duration * progress / 100));
			}
		});
		karaokeButton.setOnClickListener(karaokeOnClickListener());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.extras = getIntent().getExtras();

		setContentView(R.layout.player_cast);

		// Views, extras and the session are set up only when initBase reports the app is ready.
		final boolean isAppReady = super.initBase();

		if (isAppReady) {
			initViews();
			loadingView.setVisibility(View.VISIBLE);
			dataJson = extras.getString("data");
			// The 'time' extra must be an integer string, or parseInt throws.
			startSeconds = Integer.parseInt(extras.getString("time"));
			castSession = CastPlayer.instance;

			// load content
			loadContent();

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		stopProgressTimer();
		// After this cancel the Timer accepts no more tasks.
		timer.cancel();
		castSession.stop();

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			seekForward();
			processed = true;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			seekBackward();
			processed = true;
			break;
		case KeyEvent.KEYCODE_ENTER:
			togglePlayPause();
			processed = true;
			break;
		// Home and Back both close the screen; onStop then stops the cast session.
		case KeyEvent.KEYCODE_HOME:
			finish();
			processed = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			finish();
			processed = true;
			break;
		default:
			processed = super.onKeyDown(keyCode, event);
			break;
		}

		return processed;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();

		stopProgressTimer();
		// Leaving the screen stops the remote playback, not just the poll.
		castSession.stop();
	}

	/**
	 * Created on the main thread with the activity, so posted runnables run there and may touch
	 * views.
	 */
	final Handler handler = new Handler();

	public void startProgressTimer() {
		// The task runs on the Timer's own thread, so it only posts work to handler. It first runs
		// after 100 ms, then every 500 ms. The loading view hides on the first poll that sees a
		// positive duration.
		progressTask = new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						position = castSession.getPosition(); duration = castSession.getDuration();
						if (hasDuration()) {
							hideLoading();
							updateProgress();
						}
					}
				});
			}

		};

		timer.schedule(progressTask, 100, 500);
	}

	private final int delayMs = 30000;
	private Timer timer = new Timer();

	/**
	 * Cancels only the task; the Timer itself is kept until onDestroy. Repeated calls do nothing.
	 */
	public void stopProgressTimer() {
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}
}
