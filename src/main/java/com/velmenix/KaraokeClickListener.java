/*
 * Swaps PlayerActivity between its karaoke and singer URLs through setContent, passing the current
 * playPosition so playback continues from the same point.
 */
package com.velmenix;

import android.view.View;

/** Switches between the karaoke track and the singer track at the current position. */
public class KaraokeClickListener implements View.OnClickListener {
	private final PlayerActivity activity;

	public KaraokeClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the karaoke URL leads to the singer URL. Any other current URL, the singer one
		// included, switches to karaoke.
		String url = activity.playUrl.equals(activity.karaokeUrl) ? activity.singerUrl
				: activity.karaokeUrl;
		// On the link branch setContent takes the time in ms, so the position is kept.
		activity.setContent("", (int) activity.playPosition, url, "", "", "", null, -1);
	}
}
