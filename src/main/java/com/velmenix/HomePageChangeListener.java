/*
 * Keeps HomeActivity.currentPage equal to the banner pager's selected page. The scroll callbacks
 * are left empty because only the selection matters here.
 */
package com.velmenix;

import android.support.v4.view.ViewPager;

/** Keeps the older home's current banner page. */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {
	private final HomeActivity activity;

	HomePageChangeListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position is zero-based, so the first banner is 0.
		activity.currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
