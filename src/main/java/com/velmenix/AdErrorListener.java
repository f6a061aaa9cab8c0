/*
 * Ends a failed video ad with finishAd(false), which resumes the content.
 */
package com.velmenix;

import android.media.MediaPlayer;

/** The video ad failed: the content resumes. */
public class AdErrorListener implements MediaPlayer.OnErrorListener {
	private final PlayerActivity activity;

	public AdErrorListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.finishAd(false);
		// Returning true tells MediaPlayer the error was handled, so it does not also call the
		// completion listener.
		return true;
	}
}
