/*
 * Hides the image-ad layout and drops imageAdInfo. Clearing imageAdInfo makes later taps on the
 * image do nothing.
 */
package com.velmenix;

import android.view.View;

/** Closes the image ad. */
public class AdCloseClickListener implements View.OnClickListener {
	private final PlayerActivity activity;

	public AdCloseClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.advImageLayout.setVisibility(View.GONE);
		activity.imageAdInfo = null;
	}
}
