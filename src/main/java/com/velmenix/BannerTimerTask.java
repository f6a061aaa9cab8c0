/*
 * Moves the older home screen's banner pager forward on each tick.
 */
package com.velmenix;

import android.support.v4.view.ViewPager;

/** Advances the older home's banner; the first tick only marks the timer as started. */
class BannerTimerTask extends UiTimerTask {
	private final HomeActivity activity;

	BannerTimerTask(HomeActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	void tick() {
		// The first tick only sets started to 1. The first page change comes on the second tick,
		// one interval later.
		if (activity.started == 0) {
			activity.started = 1;
			return;
		}
		int count = activity.bannerItems == null ? 0 : activity.bannerItems.length();
		// Does nothing while the screen is paused or when there are fewer than two banners.
		if (activity.paused || count < 2) {
			return;
		}
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// The modulo wraps the last page back to 0.
		pager.setCurrentItem((activity.currentPage + 1) % count);
	}
}
