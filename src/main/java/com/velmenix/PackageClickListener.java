/*
 * Builds a store link from the package name and tries the market scheme first. If no app can
 * handle that, it opens the store web page instead.
 */
package com.velmenix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens an app's store page: the market app, or the store web page without it.
 */
public class PackageClickListener implements View.OnClickListener {
	private final DetailActivity activity;
	private final String packageName;

	public PackageClickListener(DetailActivity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		try {
			// With no app for the market scheme, startActivity throws ActivityNotFoundException,
			// and the catch below handles it.
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			// The same package name goes into the web URL as the id parameter.
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ packageName)));
		}
	}
}
