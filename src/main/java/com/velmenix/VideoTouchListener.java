/*
 * Only ACTION_DOWN shows the controls. Returning true for every event keeps the rest of the
 * gesture with this listener.
 */
package com.velmenix;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the video shows the controls. */
public class VideoTouchListener implements View.OnTouchListener {
	private final PlayerActivity activity;

	public VideoTouchListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showControls();
		}
		return true;
	}
}
