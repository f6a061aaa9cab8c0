/*
 * Only release acts; dragging moves the bar without seeking.
 */
package com.velmenix;

import android.widget.SeekBar;

/** MusicPlayerActivity's 0..100 time bar: seeks on release. */
public class TimeSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final MusicPlayerActivity activity;

	public TimeSeekListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The long product avoids int overflow. For example, duration 240000 at progress 25 gives
		// 60000.
		activity.playPosition = (int) ((long) activity.duration * seekBar.getProgress() / 100);
		// Both fields are set before togglePlay is called, so it sees the new position.
		activity.playState = 1;
		activity.togglePlay();
	}
}
