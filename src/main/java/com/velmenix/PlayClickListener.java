/*
 * Toggles PlayerActivity's playback, then shows its controls so they stay visible after the tap.
 */
package com.velmenix;

import android.view.View;

/** Play/pause button of PlayerActivity. */
public class PlayClickListener implements View.OnClickListener {
	private final PlayerActivity activity;

	public PlayClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.togglePlayback();
		activity.showControlLayout();
	}
}
