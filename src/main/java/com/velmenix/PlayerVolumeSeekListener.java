/*
 * Converts positions on PlayerActivity's volume bar into music-stream volume steps and shows the
 * controls while the user drags.
 */
package com.velmenix;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

/** PlayerActivity's volume bar: its range is scaled to the music stream's. */
public class PlayerVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final PlayerActivity activity;

	public PlayerVolumeSeekListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags change the volume, so setting the bar from code does not feed back into
		// it.
		if (fromUser) {
			AudioManager audio = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Integer scaling rounds down. For example, bar max 100, stream max 15 and progress 50
			// give 50*15/100 = 7.
			audio.setStreamVolume(AudioManager.STREAM_MUSIC,
					progress * max / seekBar.getMax(), 0);
			// Keeps the controls on screen while the bar is moved.
			activity.showControlLayout();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
