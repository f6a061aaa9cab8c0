/*
 * Plays a video with an on-screen control bar, either on the local VideoView or through the shared
 * CastPlayer while castConnected is set, and interleaves ads taken from a JSON schedule. onCreate
 * reads the intent extras, binds the views and runs a ContentLoadTask; bindContent then reads
 * AppState's current content, builds the timeline, episode or live schedule list, calls loadVideo,
 * which routes to playContent, and schedules a one-second TickerTask. The ad state (advArray,
 * advArrayIndex, advActive, advCounter, adInfo) is shared by processAdSchedule, showAdIfDue,
 * updateAdProgress and finishAd: one entry is taken, startAd hands its link to AdLoadTask, ticks
 * are counted to the start time, the ad is shown, trackers fire and finishAd restores the content.
 * playState holds a pending seek: 0 plays normally, 1 or -1 follow a right or left key pause, 2 is
 * set by setContent, and togglePlayback either toggles or seeks to playPosition.
 */
package com.velmenix;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdInfo;
import app.core.AppState;
import app.util.UiUtils;

@SuppressLint("ClickableViewAccessibility")
public class PlayerActivity extends BaseActivity {
	/**
	 * Id passed to PlaybackLogTask; it comes from the intent's "id" and is replaced by setContent
	 * and playNextEpisode only when the new id is non-empty.
	 */
	private String contentId = "";
	/**
	 * Start offset in seconds from the intent's "time"; loadVideo turns a positive value into
	 * milliseconds, and a missing or non-numeric value leaves it at 0.
	 */
	private long resumeTime = 0;
	/**
	 * Whole content object from AppState; buildSchedule and playNextEpisode read its "timelines"
	 * and "episodes" arrays from here.
	 */
	private JSONObject contentJson = null;

	String link = "";
	/**
	 * Intent "link"; when non-empty, bindContent plays it instead of the content's own link.
	 */
	private String initialLink = "";
	/**
	 * URL currently played; onResume reloads it, and bindContent derives the singer and karaoke
	 * URLs from it.
	 */
	String playUrl = "";
	String singerUrl = "";
	String karaokeUrl = "";
	String titleCopy = "", descriptionCopy = "", imageCopy = "";

	boolean seeking = false;
	/**
	 * Position in milliseconds, handed to seekTo and to castPlayer.seek by togglePlayback and as
	 * the start offset by playContent.
	 */
	long playPosition = 0;
	long duration = 0;
	/**
	 * Pending-seek marker read by togglePlayback: 0 means toggle play/pause, any other value means
	 * seek to playPosition first.
	 */
	long playState = 0;

	/**
	 * Number of ticks the control bar must stay idle before hideControls may remove it.
	 */
	private final int controlHideDelay = 6;
	/**
	 * Idle tick counter; show and hide of the control layout reset it to 1, updateProgress
	 * advances it and wraps it back to 1 once it passes 12.
	 */
	private long controlIdleTicks = 1;

	boolean isLive = false;

	boolean castConnected = false;

	private final int advTimeoutMs = 20000;

	VideoView videoPlayer;
	private VideoView advVideoView;

	private LinearLayout controlLayout,
			controlTimeLayout = null;
	LinearLayout group1Layout = null, group2Layout = null,
			group3Layout = null;
	LinearLayout timelineContainer;
	private ImageView backButton, playButton, advImageView, advImageCloseView;
	private Button karaokeButton, chromecastButton, timelineButton;
	private TextView timeBeginText, timeEndText, controlTitleText,
			schedule1View = null, schedule2View = null,
			schedule3View = null, liveView = null;
	private SeekBar seekBar;

	SeekBar volumeSeekBar;
	View advImageLayout;
	private View advCloseSkipView;
	TextView advTimeCloseText;
	/**
	 * One Timer for the whole activity; onDestroy cancels it, and java.util.Timer then rejects
	 * further schedule calls with IllegalStateException, so startTicker must not run after that.
	 */
	private Timer uiTimer = new Timer();
	private TimerTask tickerTask;
	/**
	 * Created when the activity object is built, which is on the main thread, so posted work runs
	 * on the UI thread.
	 */
	final Handler handler = new Handler();

	CastPlayer castPlayer;

	boolean stateFlag = false;

	/**
	 * Ad entries with "link", "start", "duration", "skip", "skippable_time" and "type"; null means
	 * no ads for the current item.
	 */
	private JSONArray advArray = null;
	/**
	 * Index of the next entry processAdSchedule will start; it advances only after startAd has
	 * been called.
	 */
	private int advArrayIndex = 0;
	/**
	 * Set from loadVideo's startSchedule; when the schedule runs out with no ad active,
	 * processAdSchedule resumes the content once and clears it.
	 */
	private boolean advFromSwitch = false;
	/**
	 * True from the moment an entry is taken until finishAd, or, for image ads, until the image is
	 * shown; while true the controls are kept hidden.
	 */
	private boolean advActive = false;
	/**
	 * Ticks counted by showAdIfDue since startAd; the ad is shown when it equals advStartTime.
	 */
	private int advCounter = 0;
	/**
	 * Both in seconds: advStartTime is compared against tick counts, advSkippableTime is
	 * multiplied by 1000 against the ad position.
	 */
	private int advStartTime, advSkippableTime;
	int advDuration;

	/**
	 * Progress through the tracker events: 0 before start, then 1 to 4 after start, first
	 * quartile, midpoint and third quartile have fired.
	 */
	int quartileStep = 0;

	/**
	 * 0 plain content, 1 karaoke (set by bindContent), 2 an episode series (set by buildSchedule),
	 * which also makes playContent run ResetTask on each reload.
	 */
	private int contentType = 0;
	private int episodeIndex = -1;
	/**
	 * Makes the first playContent log playback once; later loads log again only for episode
	 * series.
	 */
	private boolean started = false;

	String title = "", description = "", image = "";

	/**
	 * lastState is empty until the first playContent sets "1"; onResume replays playUrl for "1" or
	 * calls startPlayback for "2", and onStop pauses when it is non-empty and finishes otherwise.
	 */
	String lastState = "", mediaType = "";

	/**
	 * The ad's "skip" value; the skip view is offered only when it ends with "1".
	 */
	private String adCondition = "";
	/**
	 * showAdIfDue checks adInfo (video ad) before imageAdInfo (image ad), so a video ad wins when
	 * both are set.
	 */
	AdInfo adInfo, imageAdInfo;

	private Bundle intentExtras;

	// ─────────────────────────────────────────
	// Ticker
	// ─────────────────────────────────────────
	private void startTicker() {
		// The task holds this activity; it first runs after 100 ms and then every 1000 ms. A
		// second call without stopTicker would replace tickerTask, leaving the earlier task
		// scheduled.
		tickerTask = new TickerTask(this);
		// Run every second
		uiTimer.schedule(tickerTask, 100, 1000);
	}

	private void stopTicker() {
		if (tickerTask != null) {
			// Only the task is cancelled. uiTimer stays usable for a later startTicker until
			// onDestroy cancels it.
			tickerTask.cancel();
			tickerTask = null;
		}
	}

	/**
	 * Returns true only when a duration is known and the time row is shown, telling the caller
	 * whether the end label was written.
	 */
	final boolean updateDurationLabel() {
		if (duration > 0 && controlTimeLayout.getVisibility() == View.VISIBLE) {
			timeEndText.setText(UiUtils.formatTime((int) duration));
			return true;
		}
		return false;
	}

	/**
	 * Example: playPosition 30000 and duration 120000 give 100.0 * 30000 / 120000 = 25 on the 0 to
	 * 100 seek bar. Each call raises the idle counter once for live streams or once for on-demand
	 * content with a visible time row, so five calls from 1 reach the hide delay of 6.
	 */
	final void updateProgress() {
		// Wrap the idle counter
		if (controlIdleTicks > 12) {
			controlIdleTicks = 1;
		}
		if (isLive) {
			controlIdleTicks++;
		}

		if (duration > 0 && controlTimeLayout.getVisibility() == View.VISIBLE) {
			controlIdleTicks++;
			int percentage = (int) (100.0 * playPosition / duration);
			timeBeginText.setText(UiUtils.formatTime((int) (playPosition)));
			seekBar.setProgress(percentage);
		}
	}

	private View.OnClickListener createTimelineListener() {
		return new TimelineClickListener(this);
	}

	private View.OnClickListener createPlayListener() {
		return new PlayClickListener(this);
	}

	private View.OnClickListener createKaraokeListener() {
		return new KaraokeClickListener(this);
	}

	// ─────────────────────────────────────────
	// Ad Initialization
	// ─────────────────────────────────────────
	private void initAdViews() {
		// Any missing view is printed and stops the remaining listeners in this block from being
		// attached.
		try {
			advCloseSkipView = findViewById(R.id.adv_video_close_skip);
			advTimeCloseText = findViewById(R.id.adv_video_time_close);
			advImageLayout = findViewById(R.id.ll_adv_image);
			advImageView = findViewById(R.id.image_adv);
			advImageCloseView = findViewById(R.id.image_adv_close);
			advImageLayout.setOnClickListener(new AdLayoutClickListener(this));
			advImageLayout.setVisibility(View.GONE);
			advCloseSkipView.setOnClickListener(new AdSkipClickListener(this));
			advImageCloseView.setOnClickListener(new AdCloseClickListener(this));
			advImageView.setOnClickListener(new AdImageClickListener(this));
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Returns true only when it resumed the content after the schedule ran out; all other paths
	 * return false. Example: two entries, advArrayIndex 2, advFromSwitch true and no active ad
	 * resume playback; the same state with advFromSwitch false returns false and does nothing.
	 */
	final boolean processAdSchedule() {
		try {
			boolean adNotAvailable = (advArray == null || advArray.length() == 0);

			// adNotAvailable is tested first so a null advArray is never asked for its length.
			if ((adNotAvailable || advArray.length() <= advArrayIndex) &&
					advFromSwitch && !advActive) {
				// Resume from ad switch
				advFromSwitch = false;
				adInfo = null;
				resumePlayback();
				return true;
			}

			if (!adNotAvailable && !advActive) {
				// No more ads to play
				if (advArray.length() <= advArrayIndex) {
					return false;
				}

				// Get current ad
				advActive = true;
				JSONObject advItem = advArray.getJSONObject(advArrayIndex);

				// Each missing or null field falls back to an empty string or 0, so a start of 0
				// shows the ad at once.
				String advLink = advItem.isNull("link") ? "" : advItem.getString("link");
				int start = advItem.isNull("start") ? 0 : advItem.getInt("start");
				int duration = advItem.isNull("duration") ? 0 : advItem.getInt("duration");
				String skip = advItem.isNull("skip") ? "" : advItem.getString("skip");
				int skippableTime = advItem.isNull("skippable_time") ? 0 : advItem.getInt("skippable_time");
				String type = advItem.isNull("type") ? "" : advItem.getString("type");

				// Start the ad
				startAd(advLink, start, duration, skip, skippableTime, type);
				advArrayIndex++;
			} else if (!adNotAvailable && advActive) {
				// Process ad schedule
				showAdIfDue();
				updateAdProgress();
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		return false;
	}

	/**
	 * Works for either the video ad or the image ad. Example: start 0 shows the ad on the first
	 * call after startAd, start 5 on the sixth, since advCounter begins at 0 and grows by one per
	 * call. An image ad clears advActive as soon as it is shown, so the next processAdSchedule
	 * call takes the following entry; a video ad stays active until finishAd.
	 */
	private void showAdIfDue() {
		if (adInfo != null) {
			if (advCounter <= advCounter + 1) {
				if (advCounter == advStartTime && adInfo.getMediaUrl() != null && !adInfo.getMediaUrl().isEmpty()) {
					if (advVideoView != null) {
						advVideoView.setVisibility(View.VISIBLE);
					}
					if (videoPlayer != null) {
						videoPlayer.setVisibility(View.GONE);
					}
					if (!castConnected) {
						// Locally the content is paused and controls hidden; on cast the content
						// is left alone because playAdVideo loads the ad onto the cast device
						// instead.
						pauseAndUpdateIcon(true);
					}
					playAdVideo(adInfo.getMediaUrl());
					advCloseSkipView.setVisibility(View.GONE);
				}
				advCounter++;
			}
		} else if (imageAdInfo != null) {
			if (advCounter <= advCounter + 1) {
				if (advCounter == advStartTime && imageAdInfo.getMediaUrl() != null && !imageAdInfo.getMediaUrl().isEmpty()) {
					advImageLayout.setVisibility(View.VISIBLE);
					loadImage(advImageView, imageAdInfo.getMediaUrl());
					advActive = false;
				}
				advCounter++;
			}
		}
	}

	/**
	 * Reads the position from the cast player or the ad view, in milliseconds. Example:
	 * skippable_time 5 and position 5200 show the skip view; advDuration 15 at position 6200 gives
	 * (15000 - 6200) / 1000 = 8 with integer division, so "{s}" becomes 8. Once the remainder
	 * reaches 0 the ad is finished with complete trackers.
	 */
	private void updateAdProgress() {
		boolean isPlaying;

		if (advVideoView == null || adInfo == null) {
			return;
		}

		isPlaying = castConnected ? castPlayer.isPlaying() : advVideoView.isPlaying();
		if (isPlaying) {
			long time = castConnected ? castPlayer.getPosition() :
					advVideoView.getCurrentPosition();
			advCloseSkipView.setVisibility((adCondition != null && adCondition.endsWith("1") &&
					advSkippableTime * 1000 <= time) ? View.VISIBLE : View.GONE);
			// Without a duration the countdown and quartile tracking are skipped entirely.
			if (advDuration > 0) {
				trackQuartiles(time, advDuration);
				String countdown = getString(R.string.adv_txt_video_close);
				time = (advDuration * 1000 - time) / 1000;
				if (time > 0) {
					countdown = countdown.replace("{s}", String.valueOf(time));
					advTimeCloseText.setText(countdown);
				} else {
					finishAd(true);
				}
			}
		}
	}

	/**
	 * Acts on the ad view when local; any exception, such as a call before the ad view was looked
	 * up, is swallowed.
	 */
	final void pausePlayback() {
		try {
			if (castConnected) {
				castPlayer.pause();
			} else {
				advVideoView.pause();
			}
		} catch (Exception e) {
			// Ignore
		}
	}

	private void startPlayback() {
		try {
			if (castConnected) {
				castPlayer.play();
			} else {
				advVideoView.start();
			}
		} catch (Exception e) {
			// Ignore
		}
	}

	/**
	 * Used by finishAd to end the ad player before the content resumes.
	 */
	private void stopPlayback() {
		try {
			if (castConnected) {
				castPlayer.stop();
			} else {
				advVideoView.stopPlayback();
			}
		} catch (Exception e) {
			// Ignore
		}
	}

	// ─────────────────────────────────────────
	// Tracker Helper
	// ─────────────────────────────────────────
	private void fireStartTrackers() {
		// Start and impression lists sit in separate try blocks so a failure in the first loop
		// still lets impressions fire; each URL gets its own TrackerTask.
		if (adInfo != null) {
			try {
				for (String url : adInfo.startUrls) {
					new TrackerTask(this).execute(url);
				}
			} catch (Exception e) { /* ignore */ }
			try {
				for (String url : adInfo.impressionUrls) {
					new TrackerTask(this).execute(url);
				}
			} catch (Exception e) { /* ignore */ }
		}
	}

	private void fireFirstQuartile() {
		if (adInfo != null) {
			try {
				for (String url : adInfo.firstQuartileUrls) {
					new TrackerTask(this).execute(url);
				}
			} catch (Exception e) { /* ignore */ }
		}
	}

	private void fireMidpoint() {
		if (adInfo != null) {
			try {
				for (String url : adInfo.midpointUrls) {
					new TrackerTask(this).execute(url);
				}
			} catch (Exception e) { /* ignore */ }
		}
	}

	private void fireThirdQuartile() {
		if (adInfo != null) {
			try {
				for (String url : adInfo.thirdQuartileUrls) {
					new TrackerTask(this).execute(url);
				}
			} catch (Exception e) { /* ignore */ }
		}
	}

	private View.OnClickListener createScheduleTabListener(final int index) {
		return new PlayerScheduleTabClickListener(this, index);
	}

	private View.OnClickListener createItemListener(final String id, final int time,
	                                                final String link, final String name, final String desc, final String image,
	                                                final JSONArray adv, final int episode) {
		return new ItemClickListener(this, id, time, link, name, desc, image, adv, episode);
	}

	// ─────────────────────────────────────────
	// Quartile Tracking
	// ─────────────────────────────────────────
	private void trackQuartiles(long currentPositionInAd, int totalAdDurationInSeconds) {
		int everyQuartile = totalAdDurationInSeconds - (totalAdDurationInSeconds % 2);
		// The position is in milliseconds, the duration in seconds
		long everyQuartileMs = everyQuartile * 1000L;

		if (quartileStep == 0 && currentPositionInAd > 0) {
			quartileStep++;
			// Start: Fire start tracker URLs
			fireStartTrackers();
		} else if (quartileStep == 1 && currentPositionInAd >= everyQuartileMs / 4) {
			quartileStep++;
			// First Quartile: Fire firstQuartile tracker URLs
			fireFirstQuartile();
		} else if (quartileStep == 2 && currentPositionInAd >= everyQuartileMs / 2) {
			quartileStep++;
			// Midpoint: Fire midpoint tracker URLs
			fireMidpoint();
		} else if (quartileStep == 3 && currentPositionInAd >= (everyQuartileMs * 3) / 4) {
			quartileStep++;
			// Third Quartile: Fire thirdQuartile tracker URLs
			fireThirdQuartile();
		}
	}

	/**
	 * Resets the tick counter and stores the entry's timing before AdLoadTask starts loading
	 * adUrl. With start 0 the views switch to the ad immediately; a null or "video" type records
	 * "video", anything else "image".
	 */
	private void startAd(String adUrl, int start, int duration,
	                     String condition, int skippableTime, String type) {
		advCounter = 0;
		advStartTime = start;
		advDuration = duration;
		advSkippableTime = skippableTime;
		advCounter = 0;
		adCondition = condition;
		if (advStartTime == 0) {
			if (advVideoView != null) {
				advVideoView.setVisibility(View.VISIBLE);
			}
			if (videoPlayer != null) {
				videoPlayer.setVisibility(View.GONE);
			}
			if (!castConnected) {
				pauseAndUpdateIcon(true);
			}
			advCloseSkipView.setVisibility(View.GONE);
		}
		mediaType = (type == null || type.equals("video")) ? "video" : "image";
		new AdLoadTask(this).execute(adUrl);
	}

	/**
	 * Ignores a null or empty URL. Resetting duration to 0 keeps the progress row from drawing
	 * stale values until a new duration arrives; the karaoke icon reflects whether the karaoke URL
	 * is playing.
	 */
	private void playContent(final String url, final long position,
	                         final boolean paused) {
		if (url == null || url.isEmpty()) {
			return;
		}
		// Show controls and set title
		controlTitleText.setText(title);
		duration = 0;
		showControls();
		// Update karaoke icon
		karaokeButton.setBackgroundResource(url.equals(karaokeUrl) ?
				R.drawable.icon_karaoke_no_singer : R.drawable.icon_karaoke_has_singer);
		// Set playUrl
		this.playUrl = url;
		if (videoPlayer != null && videoPlayer.isPlaying()) {
			videoPlayer.stopPlayback();
		}

		// The first load always logs; later loads log and reset only for an episode series.
		if (started) {
			if (contentType == 2) {
				new ResetTask(this).execute();
				new PlaybackLogTask(this).execute(this.contentId);
			}
		} else {
			started = true;
			new PlaybackLogTask(this).execute(this.contentId);
		}

		// Playback
		this.playPosition = position;
		if (castConnected) {
			if (castPlayer.isPlaying()) {
				castPlayer.stop();
			}
			try {
				playState = 0;
				if (adInfo != null) {
					// While an ad is set, the cast item gets the ad label and no description or
					// image.
					castPlayer.load(url,
							getString(R.string.adv_play), "", "", position);
				} else {
					castPlayer.load(url, title,
							description, image, position);
				}
				if (paused) {
					castPlayer.pause();
				}
			} catch (Exception e) {
				// A failed cast load hides controls, ends any ad without complete trackers and
				// drops back to the local path for later calls, without retrying this load
				// locally.
				hideControls();
				if (adInfo != null) {
					finishAd(false);
				}
				castConnected = false;
			}
		} else {
			playState = 0;
			seeking = false;
			videoPlayer.setVideoPath(url);
			videoPlayer.requestFocus();
			videoPlayer.start();
			// seekTo takes milliseconds as an int, so playPosition is narrowed here.
			videoPlayer.seekTo((int) playPosition);
			videoPlayer.start();
		}
		// Lets onResume reload this same URL at playPosition.
		lastState = "1";
	}

	/**
	 * Listeners are reattached on every load. startSchedule is also passed as playContent's paused
	 * argument, so on cast a scheduled load is paused after loading; locally that argument has no
	 * effect. Example: resumeTime 90 with paused false starts at 90000 ms.
	 */
	private void loadVideo(String url, boolean startSchedule, boolean paused) {
		this.advFromSwitch = startSchedule;
		videoPlayer = findViewById(R.id.video_player);
		videoPlayer.setOnErrorListener(new VideoErrorListener(this));
		videoPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		videoPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		if (paused) {
			playContent(url, playPosition, startSchedule);
		} else {
			playContent(url, resumeTime > 0 ? (resumeTime * 1000) : 0,
					startSchedule);
		}
	}

	// ─────────────────────────────────────────
	// Content Loading
	// ─────────────────────────────────────────
	final void setContent(String contentId, int time, String link,
	                      String name, String desc, String image, JSONArray adv, int episodeIndex) {
		if (episodeIndex > -1) {
			this.episodeIndex = episodeIndex;
		}
		if (contentId != null && !contentId.isEmpty()) {
			this.contentId = contentId;
		}
		if (name != null && !name.isEmpty()) {
			this.title = name;
		}
		if (desc != null && !desc.isEmpty()) {
			this.description = desc;
		}
		if (image != null && !image.isEmpty()) {
			this.image = image;
		}
		if (isLive && link.isEmpty()) {
			return;
		}
		// Ad schedule
		try {
			advActive = false;
			advArray = null;
			advArrayIndex = 0;
			advArray = adv;
		} catch (Exception e) {
		}
		// Play
		if (link.isEmpty()) {
			// An empty link seeks within the current stream: playState 2 makes togglePlayback
			// seek, e.g. start 90 becomes 90000 ms.
			playState = 2;
			playPosition = time * 1000;
			togglePlayback();
		} else {
			playUrl = link;
			playPosition = time;
			playContent(playUrl, playPosition, false);
			// Cleared after the load, so later controls in this activity take the local player
			// path.
			castConnected = false;
		}
	}

	/**
	 * Always shows the play icon; passing true also hides the controls first.
	 */
	private void pauseAndUpdateIcon(boolean stop) {
		if (stop) {
			hideControls();
		}
		playButton.setBackgroundResource(R.drawable.play);
		if (castConnected) {
			castPlayer.pause();
		} else {
			videoPlayer.pause();
		}
	}

	/**
	 * Does nothing when no video ad is set. Complete trackers fire only when finished is true, as
	 * from updateAdProgress reaching the end of the countdown. Views are swapped back and the ad
	 * state cleared; locally the ad view is stopped and the content resumed, while on cast only
	 * castConnected is cleared.
	 */
	void finishAd(boolean finished) {
		if (adInfo != null) {
			if (finished) {
				try {
					for (String url : adInfo.completeUrls) {
						new TrackerTask(this).execute(url);
					}
				} catch (Exception e) { /* ignore */ }
			}
			advTimeCloseText.setVisibility(View.GONE);
			advCloseSkipView.setVisibility(View.GONE);
			advImageLayout.setVisibility(View.GONE);
			if (videoPlayer != null) {
				videoPlayer.setVisibility(View.VISIBLE);
			}
			if (advVideoView != null) {
				advVideoView.setVisibility(View.GONE);
			}
			advActive = false;
			adInfo = null;
			if (castConnected) {
				castConnected = false;
			} else {
				stopPlayback();
				resumePlayback();
			}
		}
	}

	private void playAdVideo(String url) {
		// Listeners are reattached each time an ad plays.
		advVideoView = findViewById(R.id.adv_player);
		advVideoView.setOnTouchListener(new AdTouchListener(this));
		advVideoView.setOnErrorListener(new AdErrorListener(this));
		advVideoView.setOnCompletionListener(new AdCompletionListener(this));
		advVideoView.setVideoPath(url);
		// On cast the ad plays through playContent, and because adInfo is set it gets the ad
		// label; playUrl keeps the content for a later resume or reload. Afterwards the local
		// path is used.
		if (castConnected) {
			String contentUrl = this.playUrl;
			playContent(url, playPosition, false);
			this.playUrl = contentUrl;
			castConnected = false;
		} else {
			advVideoView.requestFocus();
			advVideoView.start();
		}
	}

	/**
	 * Any JSON or view failure ends the activity through finish. The poster's "wxh" placeholder is
	 * replaced with the configured poster size. Example: a link ending in index.m3u8 yields
	 * singer.m3u8 and kara.m3u8 siblings, and karaoke "1" starts on the kara URL with contentType
	 * 1.
	 */
	final void bindContent() {
		try {
			// Metadata
			contentJson = AppState.instance.currentContent;
			advArray = contentJson.isNull("adv") ? null : contentJson.getJSONArray("adv");
			JSONObject content = contentJson.getJSONObject("content");
			description = content.getString("description");

			image = content.getString("image");
			image = image.replace("wxh", AppState.instance.posterSize);

			String karaokeFlag = content.getString("karaoke");
			karaokeButton.setVisibility(karaokeFlag.equals("1") ? View.VISIBLE : View.GONE);
			link = content.getString("link");
			playUrl = initialLink.isEmpty() ? content.getString("link") : initialLink;
			singerUrl = playUrl.replace("index.m3u8", "singer.m3u8");
			karaokeUrl = playUrl.replace("index.m3u8", "kara.m3u8");
			if (karaokeFlag.equals("1")) {
				playUrl = karaokeUrl;
				contentType = 1;
			}

			// A title from the intent extras takes precedence over the content's name.
			if (title == null || title.isEmpty()) {
				title = content.getString("name");
			}
			titleCopy = title;
			descriptionCopy = description;
			imageCopy = image;

			// isLive must be set before buildSchedule, which chooses its mode from it.
			isLive = content.isNull("isLive") ? false : content.getBoolean("isLive");
			buildSchedule();

			// Video is loaded with startSchedule true before the ticker starts.
			loadVideo(playUrl, true, false);
			startTicker();
			controlLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Chooses one of three modes. On-demand content with a non-empty first timeline lists its
	 * items, each seeking within the stream through setContent with an empty link; on-demand
	 * content without one lists episodes, each with its own link and index; live content fills up
	 * to three schedule tabs. Thumbnails have "wxh" replaced by the thumbnail size.
	 */
	private void buildSchedule() throws JSONException {
		LinearLayout linearLayout;
		View scheduleLayout = findViewById(R.id.schedule_tab);
		scheduleLayout.setVisibility(isLive ? View.VISIBLE : View.GONE);
		int index, count;
		TextView textView = scheduleLayout.findViewById(R.id.txttitle);
		styleHeader(textView);
		schedule1View = scheduleLayout.findViewById(R.id.schedule1);
		schedule2View = scheduleLayout.findViewById(R.id.schedule2);
		schedule3View = scheduleLayout.findViewById(R.id.schedule3);
		liveView = scheduleLayout.findViewById(R.id.live);
		styleTitle(schedule1View);
		styleTitle(schedule2View);
		styleTitle(schedule3View);
		styleTitle(liveView);
		schedule1View.setOnClickListener(createScheduleTabListener(1));
		schedule2View.setOnClickListener(createScheduleTabListener(2));
		schedule3View.setOnClickListener(createScheduleTabListener(3));
		liveView.setOnClickListener(createScheduleTabListener(4));
		schedule1View.setVisibility(View.GONE);
		schedule2View.setVisibility(View.GONE);
		schedule3View.setVisibility(View.GONE);
		group1Layout = timelineContainer.findViewById(R.id.ll_group1);
		group2Layout = timelineContainer.findViewById(R.id.ll_group2);
		group3Layout = timelineContainer.findViewById(R.id.ll_group3);
		group1Layout.setVisibility(View.GONE);
		group2Layout.setVisibility(View.GONE);
		group3Layout.setVisibility(View.GONE);
		controlTimeLayout = findViewById(R.id.control_time);
		JSONArray timelines = contentJson.getJSONArray("timelines");
		if (!isLive) {
			JSONObject timelineObject = timelines.length() > 0 ?
					timelines.getJSONObject(0) : null;
			JSONArray timeline = timelineObject != null && !timelineObject.isNull("timeline") ?
					timelineObject.getJSONArray("timeline") : null;
			timelineContainer.setVisibility(timeline != null && timeline.length() > 0 ?
					View.VISIBLE : View.GONE);
			timelineButton.setVisibility(timeline != null && timeline.length() > 0 ?
					View.VISIBLE : View.GONE);
			if (timelineContainer.getVisibility() == View.VISIBLE) {
				group1Layout.setVisibility(View.VISIBLE);
				group1Layout.removeAllViews();
				if (timeline != null && timeline.length() > 0) {
					for (int t = 0; t < timeline.length(); t++) {
						JSONObject timelineItem = timeline.getJSONObject(t);
						View view = LayoutInflater.from(group1Layout.getContext()).inflate(R.layout.view_item_timeline_player, group1Layout, false);
						ImageView imageView = view.findViewById(R.id.image1);
						TextView textView1 = view.findViewById(R.id.txttitle1);
						TextView textView2 = view.findViewById(R.id.txttitle2);
						String thumbnail = timelineItem.getString("image");
						thumbnail = thumbnail.replace("wxh", AppState.instance.thumbnailSize);
						loadImage(imageView, thumbnail);
						textView1.setText(timelineItem.getString("start") + " - " + timelineItem.getString("end"));
						textView2.setText(timelineItem.getString("name"));
						styleSubtitle(textView1);
						styleTitle(textView2);
						JSONArray adv = timelineItem.isNull("adv") ? null : timelineItem.getJSONArray("adv");
						int time = UiUtils.parseTime(timelineItem.getString("start"));
						view.setOnClickListener(createItemListener("",
								time, "", timelineItem.getString("name"), timelineItem.getString("start") + " - " +
										timelineItem.getString("end"), thumbnail, adv, -1));
						imageView.setOnClickListener(createItemListener("",
								time, "", timelineItem.getString("name"), timelineItem.getString("start") + " - " +
										timelineItem.getString("end"), thumbnail, adv, -1));
						textView1.setOnClickListener(createItemListener("",
								time, "", timelineItem.getString("name"), timelineItem.getString("start") + " - " +
										timelineItem.getString("end"), thumbnail, adv, -1));
						textView2.setOnClickListener(createItemListener("",
								time, "", timelineItem.getString("name"), timelineItem.getString("start") + " - " +
										timelineItem.getString("end"), thumbnail, adv, -1));
						timelineContainer.addView(view);
					}
					return;
				}
			} else {
				// Episodes?
				JSONArray episodes = contentJson.getJSONArray("episodes");
				if (episodes != null && episodes.length() > 0) {
					// Marks an episode series so playNextEpisode and playContent treat it as such,
					// starting at the first episode.
					contentType = 2;
					episodeIndex = 0;
					timelineContainer.setVisibility(View.VISIBLE);
					timelineButton.setVisibility(View.VISIBLE);
					group1Layout.setVisibility(View.VISIBLE);
					group1Layout.removeAllViews();
					for (int e = 0; e < episodes.length(); e++) {
						JSONObject episode = episodes.getJSONObject(e);
						View view = LayoutInflater.from(group1Layout.getContext()).inflate(
								R.layout.view_item_timeline_player, group1Layout, false);
						ImageView imageView = view.findViewById(R.id.image1);
						TextView textView1 = view.findViewById(R.id.txttitle1);
						TextView textView2 = view.findViewById(R.id.txttitle2);
						String image = episode.getString("image");
						image = image.replace("wxh", AppState.instance.thumbnailSize);
						loadImage(imageView, image);
						textView1.setText(episode.getString("description"));
						String name = episode.getString("name");
						String id = episode.isNull("id") ? "" : episode.getString("id");
						textView2.setText(name);
						styleSubtitle(textView1);
						styleTitle(textView2);
						JSONArray adv = episode.isNull("adv") ? null : episode.getJSONArray("adv");
						String link = episode.isNull("link") ? "" : episode.getString("link");
						view.setOnClickListener(createItemListener(id,
								0, link, name, episode.getString("description"),
								image, adv, e));
						imageView.setOnClickListener(createItemListener(id,
								0, link, name, episode.getString("description"),
								image, adv, e));
						textView1.setOnClickListener(createItemListener(id,
								0, link, name, episode.getString("description"),
								image, adv, e));
						textView2.setOnClickListener(createItemListener(id,
								0, link, name, episode.getString("description"),
								image, adv, e));
						timelineContainer.addView(view);
					}
				}
			}
		} else {
			if (isLive) {
				controlTimeLayout.setVisibility(View.GONE);
				timelineContainer.setVisibility(timelines.length() > 0 ? View.VISIBLE : View.GONE);
				timelineButton.setVisibility(timelines.length() > 0 ? View.VISIBLE : View.GONE);
				scheduleLayout.setVisibility(timelines.length() > 0 ? View.VISIBLE : View.GONE);
				if (timelineContainer.getVisibility() == View.VISIBLE) {
					// At most three timelines fit the three tabs. They fill in reverse: with
					// three, i 0 uses schedule3 and ll_group3, i 2 uses schedule1; with two,
					// schedule2 and schedule1 are used and schedule3 stays hidden.
					count = timelines.length() > 3 ? 3 : timelines.length();
					index = count;
					for (int i = 0; i < count; i++) {
						int[] scheduleIds = new int[]{
								R.id.schedule1, R.id.schedule2, R.id.schedule3
						};
						index--;
						JSONObject timelineObject = timelines.getJSONObject(i);
						String title = timelineObject.getString("title");
						JSONArray timeline = timelineObject.getJSONArray("timeline");
						TextView scheduleView = scheduleLayout.findViewById(scheduleIds[index]);
						scheduleView.setText(title);
						scheduleView.setVisibility(View.VISIBLE);
						int[] groupIds = new int[]{
								R.id.ll_group1, R.id.ll_group2, R.id.ll_group3
						};
						linearLayout = timelineContainer.findViewById(groupIds[index]);
						linearLayout.removeAllViews();
						for (int t = 0; t < timeline.length(); t++) {
							JSONObject timelineItem = timeline.getJSONObject(t);
							View timelineView = LayoutInflater.from(
									linearLayout.getContext()).inflate(
									R.layout.view_item_timeline_player,
									linearLayout, false);
							ImageView imageView = timelineView.findViewById(R.id.image1);
							TextView textView1 = timelineView.findViewById(R.id.txttitle1);
							TextView textView2 = timelineView.findViewById(R.id.txttitle2);
							String imgUrl = timelineItem.getString("image");
							imgUrl = imgUrl.replace("wxh", AppState.instance.thumbnailSize);
							loadImage(imageView, imgUrl);
							String startEndTime = UiUtils.formatClock(timelineItem.getString("start")) + " - " +
									UiUtils.formatClock(timelineItem.getString("end"));
							textView1.setText(startEndTime);
							textView2.setText(timelineItem.getString("name"));
							String link = timelineItem.isNull("link") ? "" : timelineItem.getString("link");
							styleSubtitle(textView1);
							styleTitle(textView2);
							// Live items carry both their own link and a start time, so a click
							// can switch streams.
							int time = UiUtils.parseTime(timelineItem.getString("start"));
							JSONArray adv = (timelineItem.isNull("adv") ? null :
									timelineItem.getJSONArray("adv"));
							timelineView.setOnClickListener(createItemListener("",
									time, link, timelineItem.getString("name"), startEndTime, imgUrl, adv, -1));
							imageView.setOnClickListener(createItemListener("",
									time, link, timelineItem.getString("name"), startEndTime, imgUrl, adv, -1));
							textView1.setOnClickListener(createItemListener("",
									time, link, timelineItem.getString("name"), startEndTime, imgUrl, adv, -1));
							textView2.setOnClickListener(createItemListener("",
									time, link, timelineItem.getString("name"), startEndTime, imgUrl, adv, -1));
							linearLayout.addView(timelineView);
						}
					}
				}
			}
		}
	}

	/**
	 * Only acts for an episode series and wraps from the last episode to the first, e.g. five
	 * episodes at index 4 go to 0. Position and resume time are cleared, the episode's ads replace
	 * the schedule from index 0, and the id replaces contentId only when non-empty. Exceptions are
	 * swallowed.
	 */
	final void playNextEpisode() {
		this.hideControls();
		this.playPosition = 0;
		this.resumeTime = 0;
		try {
			JSONArray episodes = contentJson.getJSONArray("episodes");
			if (contentType == 2 && episodes != null && episodes.length() > 0) {
				episodeIndex++;
				if (episodeIndex >= episodes.length()) {
					episodeIndex = 0;
				}
				JSONObject episode = episodes.getJSONObject(episodeIndex);
				advArray = episode.isNull("adv") ? null :
						episode.getJSONArray("adv");
				playUrl = episode.isNull("link") ? "" : episode.getString("link");
				title = episode.getString("name");
				description = episode.getString("description");
				image = episode.getString("image");
				String id = episode.isNull("id") ? "" : episode.getString("id");
				if (!id.isEmpty()) {
					this.contentId = id;
				}
				advArrayIndex = 0;
				loadVideo(playUrl, true, false);
			}
		} catch (Exception e) {
			// Ignore
		}
	}

	// ─────────────────────────────────────────
	// Timeline and Control Views
	// ─────────────────────────────────────────
	final void showControls() {
		// While an ad is active the controls are hidden instead; on cast the overlay stays hidden.
		if (advActive) {
			hideControls();
		} else {
			overlayView.setVisibility(castConnected ? View.GONE : View.VISIBLE);
			showControlLayout();
		}
	}

	/**
	 * The overlay is always hidden, but the control bar only locally and only once the idle
	 * counter reaches the hide delay.
	 */
	final void hideControls() {
		if (overlayView.getVisibility() == View.VISIBLE) {
			overlayView.setVisibility(View.GONE);
		}
		if (!castConnected && controlIdleTicks >= controlHideDelay) {
			hideControlLayout();
		}
	}

	/**
	 * Pauses and marks a pending forward seek; togglePlayback later seeks to playPosition.
	 */
	private void scrubForward() {
		playState = 1;
		if (castConnected) {
			castPlayer.pause();
		} else {
			videoPlayer.pause();
		}
	}

	/**
	 * Pauses and marks a pending backward seek, resolved by togglePlayback.
	 */
	private void scrubBackward() {
		playState = -1;
		if (castConnected) {
			castPlayer.pause();
		} else {
			videoPlayer.pause();
		}
	}

	/**
	 * With no pending seek it toggles play and pause and swaps the icon. Otherwise it clears
	 * playState and seeks to playPosition; locally playback restarts, on cast only the seek is
	 * issued.
	 */
	final void togglePlayback() {
		if (playState == 0) {
			// Toggle play/pause
			if (castConnected) {
				if (castPlayer.isPlaying()) {
					playButton.setBackgroundResource(R.drawable.play);
					castPlayer.pause();
				} else {
					playButton.setBackgroundResource(R.drawable.pause);
					castPlayer.play();
				}
			} else {
				if (videoPlayer.isPlaying()) {
					playButton.setBackgroundResource(R.drawable.play);
					videoPlayer.pause();
				} else {
					playButton.setBackgroundResource(R.drawable.pause);
					videoPlayer.start();
				}
			}
		} else {
			playState = 0;
			if (castConnected) {
				castPlayer.seek(playPosition);
			} else {
				videoPlayer.seekTo((int) playPosition);
				videoPlayer.start();
			}
		}
	}

	/**
	 * Makes the content view visible again, shows the pause icon and restarts whichever player is
	 * active.
	 */
	private void resumePlayback() {
		if (videoPlayer != null) {
			videoPlayer.setVisibility(View.VISIBLE);
		}
		playButton.setBackgroundResource(R.drawable.pause);
		if (castConnected) {
			castPlayer.play();
		} else {
			videoPlayer.start();
		}
	}

	/**
	 * Resetting the counter to 1 restarts the idle period before the bar may be hidden again.
	 */
	final void showControlLayout() {
		if (advActive) {
			hideControlLayout();
		} else {
			this.controlIdleTicks = 1;
			controlLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideControlLayout() {
		this.controlIdleTicks = 1;
		if (controlLayout.getVisibility() == View.VISIBLE) {
			controlLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Consuming ENTER and DPAD_CENTER on key down here keeps them from reaching onKeyDown, so one
	 * press toggles once; key up goes to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
				event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) &&
				(event.getAction() == KeyEvent.ACTION_DOWN)) {
			togglePlayback();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	// ─────────────────────────────────────────
	// Bind all UI views once (called from onCreate)
	// ─────────────────────────────────────────
	protected void bindViews() {
		videoPlayer = findViewById(R.id.video_player);
		controlLayout = findViewById(R.id.layout_control);
		timelineContainer = findViewById(R.id.ll_content_timeline);
		timeBeginText = findViewById(R.id.txt_time_begin);
		timeEndText = findViewById(R.id.txt_time_end);
		controlTitleText = findViewById(R.id.text_control_title);
		styleTitle(controlTitleText);
		styleSubtitle(timeBeginText);
		styleSubtitle(timeEndText);

		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(
				createBackListener());
		playButton = findViewById(R.id.img_play_control_0);
		playButton.setOnClickListener(createPlayListener());
		playButton.setBackgroundResource(R.drawable.pause);
		seekBar = findViewById(R.id.seek_time_control_0);
		seekBar.setProgress(0);
		seekBar.setMax(100);
		volumeSeekBar = findViewById(R.id.volume_control_0);
		karaokeButton = findViewById(R.id.btn_karaoke);
		chromecastButton = findViewById(R.id.btn_chromecast);
		timelineButton = findViewById(R.id.btn_list_timeline);

		videoPlayer.setOnTouchListener(new VideoTouchListener(this));
		timelineContainer.setOnTouchListener(new TimelineTouchListener(this));
		seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		volumeSeekBar.setOnSeekBarChangeListener(new PlayerVolumeSeekListener(this));
		karaokeButton.setOnClickListener(createKaraokeListener());
		timelineButton.setOnClickListener(createTimelineListener());
	}

	// ─────────────────────────────────────────
	// Lifecycle
	// ─────────────────────────────────────────
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intentExtras = getIntent().getExtras();
		setContentView(R.layout.player_vod);
		// autoSetup is cleared before initBase, and a player that is not ready returns with no
		// views bound.
		autoSetup = false;
		if (!super.initBase()) {
			return;
		}
		bindViews();
		initAdViews();
		title = intentExtras.getString("name");
		initialLink = intentExtras.getString("link");
		resumeTime = 0;
		try {
			// A missing or non-numeric "time" makes parseLong throw NumberFormatException, leaving
			// resumeTime at 0.
			resumeTime = Long.parseLong(intentExtras.getString("time"));
		} catch (Exception e) {
			// Ignore
		}
		contentId = intentExtras.getString("id");
		castPlayer = CastPlayer.instance;
		castPlayer.attach(chromecastButton, this);
		castConnected = castPlayer.isConnected();
		showControls();
		new ContentLoadTask(this).execute();
		// Keep the screen on during playback
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onDestroy() {
		if (!isLive) {
		}
		// The ticker task is cancelled before the timer, then cast and local players are stopped,
		// and the view references are dropped last.
		super.onDestroy();
		// Stop ticker
		stopTicker();
		uiTimer.cancel();
		// Dispose cast
		if (castConnected) {
			castPlayer.stop();
		}
		// Stop playback
		if (videoPlayer != null) {
			videoPlayer.stopPlayback();
		}
		adInfo = null;
		imageAdInfo = null;
		if (advVideoView != null) {
			advVideoView.stopPlayback();
		}
		// Allow the screen to turn off again
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		advVideoView = null;
		videoPlayer = null;
	}

	/**
	 * Left and right pause and mark a pending seek, back and home close the activity, and all
	 * other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				scrubBackward();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				scrubForward();
				break;
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			case KeyEvent.KEYCODE_HOME:
				finish();
				break;
			case KeyEvent.KEYCODE_ENTER:
				togglePlayback();
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}
		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Runs before super.onResume. A "2" state is turned into "1" afterwards, so the next resume
	 * reloads from playUrl.
	 */
	@Override
	public void onResume() {
		if (lastState != null && !lastState.isEmpty()) {
			if (lastState.equals("1")) {
				playContent(playUrl, playPosition, false);
			} else if (lastState.equals("2")) {
				startPlayback();
			}
			lastState = "1";
		}
		settings = AppState.instance.getSettings();
		super.onResume();
	}

	/**
	 * Leaving before any playback has started closes the activity; otherwise the player is paused
	 * and the controls hidden.
	 */
	@Override
	public void onStop() {
		if (lastState != null && !lastState.isEmpty()) {
			pauseAndUpdateIcon(true);
		} else {
			finish();
		}
		super.onStop();
	}
}
