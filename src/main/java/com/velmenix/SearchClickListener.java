/*
 * Zeroes both shared page counters before calling startSearch, since ViewResultTask reads viewPage
 * when it is built.
 */
package com.velmenix;

import android.view.View;

/** The search button: a new search starts again at page 0 of both tabs. */
class SearchClickListener implements View.OnClickListener {
	private final SearchActivity activity;

	SearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPage = 0;
		activity.listenPage = 0;
		activity.startSearch();
	}
}
