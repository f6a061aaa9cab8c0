/*
 * Finishes the given activity, which has the same effect as the back button.
 */
package com.velmenix;

import android.app.Activity;
import android.view.View;

/** Closes the screen (back button). */
public class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
