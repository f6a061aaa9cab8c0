/*
 * Handles MediaPlayer errors for MusicPlayerActivity by hiding its progress indicator.
 */
package com.velmenix;

import android.media.MediaPlayer;

/** An audio error: the loading indicator goes, no system dialog. */
public class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	private final MusicPlayerActivity activity;

	public PlayerErrorListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.hideProgress();
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
