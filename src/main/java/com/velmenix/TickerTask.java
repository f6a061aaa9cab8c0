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
		PlayerActivity a = activity;
		boolean playing = false;
		if (a.castConnected) {
			if (!a.seeking && a.playState == 0) {
				a.playPosition = a.castPlayer.getPosition();
				a.duration = a.castPlayer.getDuration();
			}
			playing = a.castPlayer.isPlaying();
		} else if (a.videoPlayer != null) {
			if (!a.seeking && a.playState == 0) {
				a.playPosition = a.videoPlayer.getCurrentPosition();
				a.duration = a.videoPlayer.getDuration();
			}
			playing = a.videoPlayer.isPlaying();
		}
		boolean known = a.updateDurationLabel();
		a.updateProgress();
		if (known || playing) {
			a.hideTimelineView();
		}
		// Ad start times count these calls, so it runs exactly once per tick.
		a.processAdSchedule();
	}
}
