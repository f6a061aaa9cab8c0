/*
 * Passes its fixed tab number to SearchActivity.selectTab on every click, even when that tab is
 * already selected.
 */
package com.velmenix;

import android.view.View;

/** A search tab (1 view, 2 listen). */
class TabClickListener implements View.OnClickListener {
	private final SearchActivity activity;
	private final int tab;

	TabClickListener(SearchActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(tab);
	}
}
