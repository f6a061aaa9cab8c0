/*
 * Keeps link navigation inside WebviewActivity's WebView and hides its waiting view when a page
 * finishes, working alongside ProgressWebChromeClient, which shows the view during loading.
 */
package com.velmenix;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Links open in the same WebView; the waiting view goes when a page has loaded. */
class LinkWebViewClient extends WebViewClient {
	private final WebviewActivity activity;

	LinkWebViewClient(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView that the navigation was handled, which it was by the
		// loadUrl call just above.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Runs for every finished page, including intermediate ones during redirects.
		activity.waitingView.setVisibility(View.GONE);
	}
}
