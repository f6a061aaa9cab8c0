/*
 * Every completion of the content MediaPlayer hands off to playNextEpisode; the MediaPlayer
 * argument itself is never read.
 */
package com.velmenix;

import android.media.MediaPlayer;

/** The content video ended: the next episode plays (episode content only). */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private final PlayerActivity activity;

	public VideoCompletionListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.playNextEpisode();
	}
}
