/*
 * Skipping calls finishAd(false), the same path as a failed ad, so the skipped ad does not count
 * as completed.
 */
package com.velmenix;

import android.view.View;

/** Skip button of a skippable video ad. */
public class AdSkipClickListener implements View.OnClickListener {
	private final PlayerActivity activity;

	public AdSkipClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishAd(false);
	}
}
