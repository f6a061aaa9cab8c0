package com.velmenix;

import android.support.v4.view.ViewPager;

import java.util.TimerTask;

/** Advances the older home's banner; the first tick only marks the timer as started. */
class BannerTimerTask extends TimerTask {
	private final HomeActivity activity;

	BannerTimerTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.started == 0) {
					activity.started = 1;
					return;
				}
				int n = activity.bannerItems == null ? 0 : activity.bannerItems.length();
				if (activity.paused || n < 2) {
					return;
				}
				ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
				pager.setCurrentItem((activity.currentPage + 1) % n);
			}
		});
	}
}
