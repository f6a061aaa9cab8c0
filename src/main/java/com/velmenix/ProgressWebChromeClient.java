/*
 * Shows WebviewActivity's waiting view whenever the WebView reports loading progress below 100.
 */
package com.velmenix;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The waiting view shows while a page loads. */
class ProgressWebChromeClient extends WebChromeClient {
	private final WebviewActivity activity;

	ProgressWebChromeClient(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Hidden at 100, the same moment LinkWebViewClient hides it in onPageFinished.
		activity.waitingView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
