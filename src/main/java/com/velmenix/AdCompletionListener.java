/*
 * When the video ad plays to its end, calls finishAd(true), which marks the ad as completed.
 */
package com.velmenix;

import android.media.MediaPlayer;

/** The video ad ran to its end. */
public class AdCompletionListener implements MediaPlayer.OnCompletionListener {
	private final PlayerActivity activity;

	public AdCompletionListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.finishAd(true);
	}
}
