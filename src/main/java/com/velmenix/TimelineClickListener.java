/*
 * Flips the container between VISIBLE and GONE; INVISIBLE counts as hidden and becomes VISIBLE.
 */
package com.velmenix;

import android.view.View;

/** Shows or hides PlayerActivity's timeline / episode list. */
public class TimelineClickListener implements View.OnClickListener {
	private final PlayerActivity activity;

	public TimelineClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timelineContainer.setVisibility(
				activity.timelineContainer.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
		// showControlLayout runs after both directions of the toggle.
		activity.showControlLayout();
	}
}
