/*
 * Records the audio's duration on MusicPlayerActivity once MediaPlayer is prepared, and starts
 * playback only in play state 0.
 */
package com.velmenix;

import android.media.MediaPlayer;

/** The audio is ready: its duration is known, and it plays unless a seek is pending. */
public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	private final MusicPlayerActivity activity;

	public PlayerPreparedListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.duration = mp.getDuration();
		// After ForwardClick has set playState to 1, the prepared player stays paused.
		if (activity.playState == 0) {
			mp.start();
		}
	}
}
