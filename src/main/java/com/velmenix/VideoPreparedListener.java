/*
 * The duration is stored before hideControls runs, so the prepared length is already in place when
 * that call happens.
 */
package com.velmenix;

import android.media.MediaPlayer;

/** The content video is ready: its duration is known. */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private final PlayerActivity activity;

	public VideoPreparedListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.duration = mp.getDuration();
		activity.hideControls();
	}
}
