/*
 * Controls PlayerActivity's seek bar. Touching it sets seeking and shows the controls. Releasing
 * it converts the 0 to 100 value into a time, clears seeking and commits the seek through
 * togglePlayback.
 */
package com.velmenix;

import android.widget.SeekBar;

/** PlayerActivity's 0..100 time bar: seeks on release. */
public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final PlayerActivity activity;

	public ProgressSeekListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Set while the user drags.
		activity.seeking = true;
		activity.showControlLayout();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Multiplies before dividing so precision is kept. For example, duration 200000 and
		// progress 25 give 200000*25/100 = 50000.
		activity.playPosition = activity.duration * seekBar.getProgress() / 100;
		activity.seeking = false;
		// A pending state makes togglePlayback commit the seek.
		activity.playState = 1;
		activity.togglePlayback();
	}
}
