/*
 * Returns to com.velmenix.ui.home.HomeActivity from any screen. This is the class in the ui.home
 * package, not the HomeActivity in this package that HomeDataLoader fills.
 */
package com.velmenix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Logo: goes to the program's home screen. */
public class HomeClickListener implements View.OnClickListener {
	private final Activity activity;

	public HomeClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, com.velmenix.ui.home.HomeActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, if a home instance is already in the task, the activities
		// above it are finished and that instance gets the intent instead of a new one being
		// created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
