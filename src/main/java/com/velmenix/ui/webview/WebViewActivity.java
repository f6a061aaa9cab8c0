/*
 * Adds only two view fields; all behavior comes unchanged from com.velmenix.WebviewActivity.
 */
package com.velmenix.ui.webview;

import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The newer app's web page screen. The page itself runs through the older WebviewActivity, which
 * loads the "WEBVIEW_LINK" extra.
 */
public class WebViewActivity extends com.velmenix.WebviewActivity {
    WebView mWebView;
    ProgressBar mPbLoadingWeb;
}
