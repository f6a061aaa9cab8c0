/*
 * Cast playback takes priority over local video when both exist. With neither present, position
 * and duration keep their previous values.
 */
package com.velmenix;

/**
 * PlayerActivity's one-second tick, run on the main thread: position and duration, labels and
 * bar, control hiding and one step of the ad schedule.
 */
public class TickerTask extends UiTimerTask {
	private final PlayerActivity activity;

	public TickerTask(PlayerActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	void tick() {
		boolean playing = false;
		if (activity.castConnected) {
			// While seeking is under way or playState is nonzero, the stored position is left as
			// set, so the player's own position doesn't overwrite it.
			if (!activity.seeking && activity.playState == 0) {
				activity.playPosition = activity.castPlayer.getPosition();
				activity.duration = activity.castPlayer.getDuration();
			}
			playing = activity.castPlayer.isPlaying();
		} else if (activity.videoPlayer != null) {
			if (!activity.seeking && activity.playState == 0) {
				activity.playPosition = activity.videoPlayer.getCurrentPosition();
				activity.duration = activity.videoPlayer.getDuration();
			}
			playing = activity.videoPlayer.isPlaying();
		}
		boolean known = activity.updateDurationLabel();
		activity.updateProgress();
		// Controls hide once the duration label reports a known value or playback is running.
		if (known || playing) {
			activity.hideControls();
		}
		// Ad start times count these calls, so it runs exactly once per tick.
		activity.processAdSchedule();
	}
}
