/*
 * Opens WebviewActivity on the Facebook comments plugin for the detail screen's share URL.
 */
package com.velmenix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the Facebook comments page of the content's share URL in WebviewActivity.
 */
public class CommentClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	public CommentClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebviewActivity.class);
		// The share URL is encoded so that its own "?" and "&" stay inside the href parameter.
		intent.putExtra("WEBVIEW_LINK",
				"https://www.facebook.com/plugins/comments.php?href="
						+ Uri.encode(activity.facebookShareUrl));
		activity.startActivity(intent);
	}
}
