/*
 * Runs for every touch event, not only the first, so showControlLayout is called again and again
 * during a scroll of the list.
 */
package com.velmenix;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the timeline list keeps the controls up; the list still gets the touch. */
public class TimelineTouchListener implements View.OnTouchListener {
	private final PlayerActivity activity;

	public TimelineTouchListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.showControlLayout();
		return false;
	}
}
