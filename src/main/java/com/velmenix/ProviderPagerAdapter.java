/*
 * Reuses HomePagerAdapter's banner pages, taking the items from ProviderActivity instead.
 */
package com.velmenix;

import android.content.Context;

import org.json.JSONArray;

/** Banner pages of the provider screen: the older home's pages over this screen's items. */
class ProviderPagerAdapter extends HomePagerAdapter {
	private final ProviderActivity activity;

	ProviderPagerAdapter(ProviderActivity activity, Context context) {
		super(activity, context);
		this.activity = activity;
	}

	@Override
	JSONArray items() {
		// This override means the base method's cast to HomeActivity never runs for this screen.
		return activity.bannerItems;
	}
}
