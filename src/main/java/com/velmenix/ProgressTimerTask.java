/*
 * A repeating poll that, while audio is actually playing, copies MediaPlayer's position and
 * duration into MusicPlayerActivity. Once updateDuration reports a duration, it hides the progress
 * indicator and refreshes the progress display.
 */
package com.velmenix;

/**
 * MusicPlayerActivity's progress poll, run on the main thread.
 */
public class ProgressTimerTask extends UiTimerTask {
	private final MusicPlayerActivity activity;

	public ProgressTimerTask(MusicPlayerActivity activity) {
		// The activity's handler goes to UiTimerTask, which runs tick on the main thread.
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	void tick() {
		// Polls only while the player exists, playState is 0, playback has not ended and
		// MediaPlayer reports playing. After completion, playPosition stays at the duration that
		// PlayerCompletionListener set.
		if (activity.mediaPlayer != null && activity.playState == 0 && !activity.playbackEnded
				&& activity.mediaPlayer.isPlaying()) {
			activity.playPosition = activity.mediaPlayer.getCurrentPosition();
			activity.duration = activity.mediaPlayer.getDuration();
		}
		// The loading indicator stays until a duration is known.
		if (activity.updateDuration()) {
			// Hiding and updateProgress happen only on ticks where updateDuration returns true.
			activity.hideProgress();
			activity.updateProgress();
		}
	}
}
