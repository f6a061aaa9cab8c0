/*
 * Switches PlayerActivity's schedule tabs. Tabs 1 to 3 show one group layout plus the timeline
 * container. Tab 4 reloads the activity's live link through setContent, using the saved title,
 * description and image.
 */
package com.velmenix;

import android.view.View;

/** PlayerActivity's schedule tabs 1..3 show their list; 4 ("live") returns to the live link. */
public class PlayerScheduleTabClickListener implements View.OnClickListener {
	private final PlayerActivity activity;
	private final int index;

	public PlayerScheduleTabClickListener(PlayerActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (index == 4) {
			// Starts at time 0, passes no ads and uses episode -1.
			activity.setContent("", 0, activity.link, activity.titleCopy, activity.descriptionCopy,
					activity.imageCopy, null, -1);
			return;
		}
		// Any index other than 1, 2, 3 or 4 hides all three groups but still shows the timeline
		// container.
		activity.group1Layout.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		activity.group2Layout.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		activity.group3Layout.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
		activity.timelineContainer.setVisibility(View.VISIBLE);
	}
}
