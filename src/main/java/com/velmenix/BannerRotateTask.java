package com.velmenix;

import android.support.v4.view.ViewPager;

import java.util.TimerTask;

/** Advances the provider screen's banner. */
class BannerRotateTask extends TimerTask {
	private final ProviderActivity activity;

	BannerRotateTask(ProviderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				int n = activity.items == null ? 0 : activity.items.length();
				if (activity.isPaused || n < 2) {
					return;
				}
				ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
				pager.setCurrentItem((activity.currentPage + 1) % n);
			}
		});
	}
}
