/*
 * Passes MusicPlayerActivity's play/pause click to togglePlay.
 */
package com.velmenix;

import android.view.View;

/** Play/pause button of MusicPlayerActivity. */
public class PlayClick implements View.OnClickListener {
	private final MusicPlayerActivity activity;

	public PlayClick(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.togglePlay();
	}
}
