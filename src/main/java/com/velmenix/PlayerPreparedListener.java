package com.velmenix;

import android.media.MediaPlayer;

/** The audio is ready: its duration is known. */
public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	private final MusicPlayerActivity activity;

	public PlayerPreparedListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.duration = mp.getDuration();
	}
}
