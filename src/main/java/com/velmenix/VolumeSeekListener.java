/*
 * The progress value is passed straight through as the music stream's volume index, so the bar's
 * max must match that stream's maximum.
 */
package com.velmenix;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

/** MusicPlayerActivity's volume bar, whose range is the music stream's. */
public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final MusicPlayerActivity activity;

	public VolumeSeekListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags set the volume; progress set in code changes nothing. Flags 0 shows no
		// system volume panel.
		if (fromUser) {
			((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
					.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
