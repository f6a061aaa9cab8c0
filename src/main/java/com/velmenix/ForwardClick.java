/*
 * Pauses MusicPlayerActivity's media player and sets its playState to 1, which
 * PlayerPreparedListener and ProgressTimerTask both treat as not playing.
 */
package com.velmenix;

import android.view.View;

/** Forward button: as DPAD right, pauses and marks a pending seek for the next toggle. */
public class ForwardClick implements View.OnClickListener {
	private final MusicPlayerActivity activity;

	public ForwardClick(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Once playState is 1, a player that finishes preparing later is not started, and the
		// progress poll stops reading positions.
		activity.playState = 1;
		activity.mediaPlayer.pause();
	}
}
