/*
 * When the image ad has a non-empty click-through URL, a tap opens that URL in a viewer through an
 * ACTION_VIEW intent.
 */
package com.velmenix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** A tap on the image ad opens its click-through. */
public class AdImageClickListener implements View.OnClickListener {
	private final PlayerActivity activity;

	public AdImageClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null imageAdInfo, or an empty URL, makes the tap do nothing.
		if (activity.imageAdInfo != null && activity.imageAdInfo.clickThroughUrl != null
				&& !activity.imageAdInfo.clickThroughUrl.isEmpty()) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(activity.imageAdInfo.clickThroughUrl)));
		}
	}
}
