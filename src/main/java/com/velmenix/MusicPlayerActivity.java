/*
 * Plays one audio item whose id comes from the launching intent. onCreate creates the MediaPlayer,
 * binds the controls and starts MusicLoadTask. showContent then fills the title, description,
 * cover and actor names from contentJson, prepares the stream asynchronously and starts a 500 ms
 * progress task on the Timer. The seek methods set playState to 1 or -1 and pause, and the next
 * togglePlay seeks to playPosition and starts. onStop stops playback and polling, onRestart
 * prepares again, and onDestroy releases the player.
 */
package com.velmenix;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppState;
import app.util.UiUtils;

public class MusicPlayerActivity extends BaseActivity {	
	
	Button lyricBottomButton;
	Button lyricTopButton;
	
	LinearLayout lyricsLayout;
	TextView descriptionView;
	
	/**
	 * Taken from the intent extra "id" in onCreate, and sent to PlaybackLogTask each time
	 * playAudio starts a source.
	 */
	String contentId = "";
	
	JSONObject contentJson = null;
	
	private String playUrl = "";
	
	private SeekBar volumeSeekBar;
	private SeekBar timeSeekBar;
	
	private ImageView coverImage ;
	
	private TimerTask progressTask;
	
	private final int timeoutMillis = 20000;

	private ImageView rewindImage;
	private ImageView forwardImage;
	private ImageView playImage;
	
	private TextView timeBeginView;
	private TextView timeEndView;
	
	private TextView titleView;
	private TextView authorView;
	
	private Button backButton;
	
	MediaPlayer mediaPlayer;
	/**
	 * Reset to false each time playAudio starts a source.
	 */
	boolean playbackEnded = false;
	
	/**
	 * A position in milliseconds, since togglePlay passes it to MediaPlayer.seekTo. playAudio
	 * resets it to 0.
	 */
	int playPosition = 0;
	int duration = 0;
	/**
	 * 0 means normal play. seekForward and onRestart set 1, and seekBackward sets -1. Any nonzero
	 * value makes togglePlay seek to playPosition and start, instead of toggling.
	 */
	int playState = 0;
	
	/**
	 * Holds the progress task. onDestroy cancels the Timer for good.
	 */
	private Timer timer = new Timer();
	final Handler handler = new Handler();
	
	private Bundle extras;
	
    private View.OnClickListener rewindListener() {
		return new RewindClick(this);
	}
	
	private View.OnClickListener forwardListener() {
		return new ForwardClick(this);
	}
	
	/**
	 * Joins the trimmed names from the actors array with ", ". Example: the names " A " and "B"
	 * give "A, B". A missing actors key throws the exception up to showContent's catch.
	 */
	private String actorNames() throws JSONException {
		String actors = "";
		JSONArray array = contentJson.getJSONArray("actors");
		
		for (int i = 0; i < array.length(); i++) {
			JSONObject actor = array.getJSONObject(i);
			String actorName = actor.getString("name").trim();

			if (!actors.equals("")) {
				actorName = ", " + actorName;
			}

			actors += actorName;
		}
		
		return actors;
	}
    
    private View.OnClickListener lyricListener(final boolean show) {
		return new LyricToggleClick(this, show);
    }
    
	/**
	 * The listeners are attached before prepareAsync, so the prepared and error callbacks cannot
	 * be missed.
	 */
	private void setupPlayer(final String url) {
		mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
		mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));

		// playAudio receives the playUrl field, which showContent sets just before.
		playAudio(playUrl);
	}
	
	private void playAudio(final String url) {
		
		// A null or empty url does nothing: there is no log entry and no reset.
		if (url != null && !url.isEmpty()) {			
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			
			// Each start is logged with contentId before the position is reset to 0.
			new PlaybackLogTask(this).execute(contentId);
			
			playPosition = 0;			
			playbackEnded = false;			
			
			// prepareAsync() returns at once, and PlayerPreparedListener starts playback once the
			// source is ready; a failed prepare reaches PlayerErrorListener. Errors from
			// setDataSource are swallowed, leaving the player silent.
			try {
				mediaPlayer.setDataSource(url);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				
				mediaPlayer.prepareAsync();
			} catch (Exception ignored) {
				
			}
		}
	}
	
	final void showContent() {
		
		try {
			
			JSONObject content = contentJson.getJSONObject("content");
			
			// The URL comes from link_mp3 when that key is not null, and falls back to link when
			// the result is empty. Example: link_mp3 "" gives link.
			playUrl = content.isNull("link_mp3") ? 
					content.getString("link") : content.getString("link_mp3");
			
			if (playUrl == null || playUrl.isEmpty()) {
				playUrl = content.getString("link");
			}

			titleView.setText(content.getString("name"));
			
			String description = content.isNull("description") ? "" : 
					content.getString("description");

			descriptionView.setVisibility(description.isEmpty() ? View.GONE : View.VISIBLE);
			descriptionView.setText(description);
			
			// The "wxh" part of the image URL is replaced with AppState.instance.episodeImageSize.
			String image = content.getString("image").replace("wxh", AppState.instance.episodeImageSize);
			loadImage(coverImage, image);
			
			authorView.setText(actorNames());

	    	// Playback is set up before polling starts. The content layout becomes visible only if
	    	// every step before it succeeded, so any exception leaves it hidden.
	    	setupPlayer(playUrl);
	    	
	    	startProgressTask();
	    	
			findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
			
		}
	}
	
	final void showProgress() {    	
    	loadingView.setVisibility(View.VISIBLE);
	}

    final void hideProgress() {
    	// INVISIBLE keeps the view's layout space, unlike GONE.
    	loadingView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Pauses playback and marks a forward seek. Nothing here moves playPosition; playback resumes
	 * on the next togglePlay.
	 */
	private void seekForward() {
		playState = 1;
		mediaPlayer.pause();
	}
	
	private void seekBackward() {
		playState = -1 ;
		mediaPlayer.pause();
	}
	
	final void togglePlay() {
		
		// In normal state the icon shows the action now available: the play icon after pausing,
		// the pause icon after starting. In a seek state the icon is left unchanged.
		if (playState == 0) {
			if (mediaPlayer.isPlaying()) {
				playImage.setBackgroundResource(R.drawable.icon_music_play);
				mediaPlayer.pause();
			
			} else {
				playImage.setBackgroundResource(R.drawable.icon_music_pause);
				mediaPlayer.start();
			}
		} else {
			playState = 0;
			mediaPlayer.seekTo(playPosition);
			mediaPlayer.start();	
		}
		
	}
	
	private void startProgressTask(){
		
		// The first run comes after 100 ms, then every 500 ms. The null check keeps a single task
		// even though both showContent and onRestart call this.
		if (progressTask == null) {			
			progressTask = new ProgressTimerTask(this);
			timer.schedule(progressTask, 100, 500);			
		}
	}
	
	private void stopProgressTask(){
		
		if (progressTask != null) {			
			progressTask.cancel();
			progressTask = null;
		}
		
	}
	
	/**
	 * Returns false, leaving the end time untouched, until duration is positive.
	 */
	final boolean updateDuration() {
		
		boolean gotDuration = duration > 0;			
		
		if (gotDuration) {
			timeEndView.setText(UiUtils.instance.formatTime(duration));
		}
		
		return gotDuration;
	}
	
	final void updateProgress(){
		
		int progress = 0;
		
		if (duration > 0) {
			// An integer percentage, matching the 0 to 100 time bar. Example: playPosition 45000
			// of duration 180000 gives 25. playPosition * 100 has to stay within int range.
			// Nothing changes while duration is 0.
			progress = playPosition * 100 / duration;
			timeBeginView.setText(UiUtils.instance.formatTime(playPosition));
			timeSeekBar.setProgress(progress);
		}
	}
	
	private View.OnClickListener playListener() {		
		return new PlayClick(this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
 
		boolean handled = true;
		
		// Only the down event of Enter or the D-pad centre is consumed here, toggling play. Its up
		// event and every other key go to super.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || 
			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && 
			event.getAction() == KeyEvent.ACTION_DOWN) {			
			
			togglePlay();
			
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		
		return handled;
	}
	
	protected void bindViews() {
		
		coverImage = (ImageView) findViewById(R.id.image_music);		
		lyricBottomButton = (Button) findViewById(R.id.btnlyric_bottom);
		lyricTopButton = (Button) findViewById(R.id.btnlyric_top);		
		lyricsLayout = (LinearLayout) findViewById(R.id.lllyrics);
		// The cover and the bottom button get show=true; the top button and the lyrics layout get
		// show=false.
		lyricBottomButton.setOnClickListener(lyricListener(true));
		coverImage.setOnClickListener(lyricListener(true));
		lyricTopButton.setOnClickListener(lyricListener(false));
		lyricsLayout.setOnClickListener(lyricListener(false));						
		descriptionView = (TextView) findViewById(R.id.txt_description);
		setTextFont(descriptionView);

		descriptionView.setMovementMethod(new ScrollingMovementMethod());
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(createBackListener());
		
		timeBeginView = (TextView) findViewById(R.id.txt_time_begin);
		timeEndView = (TextView) findViewById(R.id.txt_time_end);
		
		titleView = (TextView) findViewById(R.id.txt_title);
		authorView = (TextView) findViewById(R.id.txt_title_author);
		
		setTitleFont(titleView);
		setTextFont(authorView);
		
		setTextFont(timeBeginView);
		setTextFont(timeEndView);
		
		rewindImage = (ImageView) findViewById(R.id.img_back);
		rewindImage.setOnClickListener(rewindListener());
		
		forwardImage = (ImageView) findViewById(R.id.img_forward);
		forwardImage.setOnClickListener(forwardListener());
		
		playImage = (ImageView) findViewById(R.id.img_play);
		playImage.setOnClickListener(playListener());
		
		timeSeekBar = (SeekBar) findViewById(R.id.seek_time_control_0);
		volumeSeekBar = (SeekBar) findViewById(R.id.seek_sound_control_0);
		
		timeSeekBar.setProgress(0);
		// The time bar is a 0 to 100 percentage, matching updateProgress.
		timeSeekBar.setMax(100);
		
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		int audioMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int audioPosition = 0;
		 
		volumeSeekBar.setProgress(0);
		// The volume bar spans the music stream's own range and starts at the current volume. The
		// max is set before the progress, so the value is not clamped to the old max.
		volumeSeekBar.setMax(audioMax);
		
		audioPosition = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setProgress(audioPosition);
		
		timeSeekBar.setOnSeekBarChangeListener(new TimeSeekListener(this));
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);		
		extras = getIntent().getExtras();		
		// The launching intent has to carry extras with an "id" entry.
		contentId = extras.getString("id");
		
		setContentView(R.layout.music);	
		
		// Everything else, including the MediaPlayer, is created only when initBase succeeds.
		// Otherwise mediaPlayer stays null.
		if (super.initBase()) {
		
			mediaPlayer = new MediaPlayer();			
			bindViews();
			
			loadingView.setVisibility(View.VISIBLE);
			new MusicLoadTask(this).execute();
			
			// The screen stays on until onDestroy clears this flag.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();		
		
		// Polling stops before the player is released. mediaPlayer is set to null last, so the
		// null checks elsewhere skip it afterwards.
		stopProgressTask();
		
		timer.cancel();
		
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mediaPlayer = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean handled = true;
		
		switch (keyCode) {
	
			// Every listed key is consumed. Home and back close the screen, left and right pause
			// into a seek state, and Enter toggles play.
			case KeyEvent.KEYCODE_HOME:
				finish();	break;
	
			case KeyEvent.KEYCODE_BACK:
				finish();	break;
				
			case KeyEvent.KEYCODE_DPAD_LEFT:
				seekBackward();	break;
	
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				seekForward();	break;
	
			case KeyEvent.KEYCODE_ENTER:
				togglePlay();	break;
	
			default:
				handled = super.onKeyDown(keyCode, event);	break;
		}			
		
		return handled;
	}
	@Override
	public void onPause() {

		super.onPause();
		
		// When finishing, the timer and the player stop. Otherwise a playing track pauses (a
		// player still loading or preparing cannot pause) and the play icon is shown.
		if (this.isFinishing()) {
			stopProgressTask();
			
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
			
		} else {
			playImage.setBackgroundResource(R.drawable.icon_music_play);
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		
		// Back from onStop: a player that was prepared prepares again and polling restarts; the
		// next play press resumes from playPosition.
		if (mediaPlayer != null && duration > 0) {
			playState = 1;
			mediaPlayer.prepareAsync();
			startProgressTask();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Progress polling and playback stop on every onStop, not only when finishing; onRestart
		// starts them again.
		new ResetTask(this).execute();
		
		stopProgressTask();
		
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}
}
