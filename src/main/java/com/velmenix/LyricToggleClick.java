/*
 * Two instances drive the lyrics panel, one built with true and one with false. Each sets the
 * panel and both buttons at once, so only the button for the opposite action stays visible.
 */
package com.velmenix;

import android.view.View;

/** Opens (show) or closes the lyrics panel of MusicPlayerActivity. */
public class LyricToggleClick implements View.OnClickListener {
	private final MusicPlayerActivity activity;
	private final boolean show;

	public LyricToggleClick(MusicPlayerActivity activity, boolean show) {
		this.activity = activity;
		this.show = show;
	}

	@Override
	public void onClick(View v) {
		// With true: panel shown, bottom button hidden, top button shown. With false, each of
		// these is reversed.
		activity.lyricsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		activity.lyricBottomButton.setVisibility(show ? View.GONE : View.VISIBLE);
		activity.lyricTopButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
