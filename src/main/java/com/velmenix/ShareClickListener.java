/*
 * Reads DetailActivity's share dialog and link fields at click time, so whatever links the
 * activity holds at that moment are the ones shared.
 */
package com.velmenix;

import android.content.Intent;
import android.view.View;

/**
 * Shares the content: "facebook" through the share dialog, "google" through the system chooser.
 */
public class ShareClickListener implements View.OnClickListener {
	private final DetailActivity activity;
	private final String source;

	public ShareClickListener(DetailActivity activity, String source) {
		this.activity = activity;
		this.source = source;
	}

	@Override
	public void onClick(View v) {
		// Comparing from the constant's side means a null source falls through both branches and
		// does nothing.
		if ("facebook".equals(source)) {
			activity.shareDialog.show(activity.facebookShareUrl);
		} else if ("google".equals(source)) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, activity.gplusShareUrl);
			activity.startActivity(Intent.createChooser(send,
					activity.getString(R.string.str_share)));
		}
	}
}
