/*
 * Moves the schedule ViewPager to the tab's fixed index and then updates the highlight.
 */
package com.velmenix;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Schedule tab i: shows page i and highlights tab i.
 */
public class ScheduleTabClickListener implements View.OnClickListener {
	private final DetailActivity activity;
	private final int index;

	public ScheduleTabClickListener(DetailActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		((ViewPager) activity.findViewById(R.id.viewpager_schedule))
				.setCurrentItem(index);
		// Called directly as well, because ViewPager reports no selection when index is already
		// the current page.
		activity.selectTab(index);
	}
}
