/*
 * Repeats SearchClickListener's steps for the ENTER key.
 */
package com.velmenix;

import android.view.KeyEvent;
import android.view.View;

/** ENTER in the keyword field searches as the search button does. */
class SearchKeyListener implements View.OnKeyListener {
	private final SearchActivity activity;

	SearchKeyListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the down event searches, so one press runs one search. The up event and all other
		// keys return false and still reach the field.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.viewPage = 0;
			activity.listenPage = 0;
			activity.startSearch();
			return true;
		}
		return false;
	}
}
