/*
 * Moves the provider screen's banner pager one page forward on each tick, through the UiTimerTask
 * handler.
 */
package com.velmenix;

import android.support.v4.view.ViewPager;

/** Advances the provider screen's banner. */
class BannerRotateTask extends UiTimerTask {
	private final ProviderActivity activity;

	BannerRotateTask(ProviderActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	void tick() {
		int count = activity.bannerItems == null ? 0 : activity.bannerItems.length();
		// Does nothing while the screen is paused or when there are fewer than two banners.
		if (activity.isPaused || count < 2) {
			return;
		}
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// The modulo wraps around. For example, with 3 banners page 2 moves to page 0.
		pager.setCurrentItem((activity.currentPage + 1) % count);
	}
}
