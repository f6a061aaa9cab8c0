package com.velmenix;

import java.util.TimerTask;

/**
 * MusicPlayerActivity's progress poll, run on the main thread.
 */
public class ProgressTimerTask extends TimerTask {
	private final MusicPlayerActivity activity;

	public ProgressTimerTask(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				MusicPlayerActivity a = activity;
				if (a.mediaPlayer != null && a.playState == 0 && !a.playbackEnded
						&& a.mediaPlayer.isPlaying()) {
					a.playPosition = a.mediaPlayer.getCurrentPosition();
					a.duration = a.mediaPlayer.getDuration();
				}
				// The loading indicator stays until a duration is known.
				if (a.updateDuration()) {
					a.hideProgress();
					a.updateProgress();
				}
			}
		});
	}
}
