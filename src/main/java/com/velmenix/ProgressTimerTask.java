package com.velmenix;

/**
 * MusicPlayerActivity's progress poll, run on the main thread.
 */
public class ProgressTimerTask extends UiTimerTask {
	private final MusicPlayerActivity activity;

	public ProgressTimerTask(MusicPlayerActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	void tick() {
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
}
