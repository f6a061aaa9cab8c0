/*
 * When MediaPlayer reports the end of the audio, it marks playback as ended on MusicPlayerActivity
 * and sets the position to the full duration.
 */
package com.velmenix;

import android.media.MediaPlayer;

/** The audio ended: the bar stays at the end. */
public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	private final MusicPlayerActivity activity;

	public PlayerCompletionListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With playbackEnded set, ProgressTimerTask stops overwriting playPosition, so the bar
		// stays at the duration.
		activity.playbackEnded = true;
		activity.playPosition = activity.duration;
	}
}
