/*
 * Returning true marks the error as handled. This also keeps MediaPlayer from calling the
 * completion listener, so no next episode starts.
 */
package com.velmenix;

import android.media.MediaPlayer;

/** A content video error: the loading overlay goes, no system dialog. */
public class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private final PlayerActivity activity;

	public VideoErrorListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.hideControls();
		return true;
	}
}
