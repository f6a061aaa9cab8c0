/*
 * Only page selection matters here; the scroll and scroll-state callbacks do nothing.
 */
package com.velmenix;

import android.support.v4.view.ViewPager;

/**
 * Keeps the schedule tab highlight on the page shown.
 */
public class SchedulePageChangeListener implements ViewPager.OnPageChangeListener {
	private final DetailActivity activity;

	public SchedulePageChangeListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// ViewPager also calls this after setCurrentItem changes the page, so a tab click reaches
		// selectTab twice.
		activity.selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
