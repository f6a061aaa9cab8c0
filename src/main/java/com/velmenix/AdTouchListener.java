/*
 * When the video ad has a click-through URL, a finger lift pauses playback, records state "2" and
 * opens the URL. The ad can then resume when the player returns.
 */
package com.velmenix;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/** A tap on the video ad opens its click-through; the ad resumes on return. */
public class AdTouchListener implements View.OnTouchListener {
	private final PlayerActivity activity;

	public AdTouchListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP acts, so one tap opens the URL once and not once for each touch event.
		if (event.getAction() == MotionEvent.ACTION_UP && activity.adInfo != null
				&& activity.adInfo.clickThroughUrl != null
				&& !activity.adInfo.clickThroughUrl.isEmpty()) {
			activity.pausePlayback();
			// onResume resumes the ad for state "2"
			activity.lastState = "2";
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(activity.adInfo.clickThroughUrl)));
		}
		// Consumes every touch event, even when nothing is opened, so the views under the ad never
		// receive them.
		return true;
	}
}
