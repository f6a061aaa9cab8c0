/*
 * Writes into MusicPlayerActivity's shared fields: the flag is set first, and then its mediaPlayer
 * is paused.
 */
package com.velmenix;

import android.view.View;

/** Rewind button: as DPAD left, pauses and marks a pending seek for the next toggle. */
public class RewindClick implements View.OnClickListener {
	private final MusicPlayerActivity activity;

	public RewindClick(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.playState = -1;
		activity.mediaPlayer.pause();
	}
}
