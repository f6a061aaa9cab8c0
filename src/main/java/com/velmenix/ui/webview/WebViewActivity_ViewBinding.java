/*
 * Binds a WebViewActivity's web view and loading progress bar fields to views found by id under a
 * source view, and clears those fields again on unbind. The constructor runs on the UI thread once
 * the layout exists. Unbinding works once per binding.
 */
package com.velmenix.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mPbLoadingWeb = Utils.findRequiredViewAsType(source, R.id.pb_loading_web, "field 'mPbLoadingWeb'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mPbLoadingWeb = null;

    // Dropping the target here is what makes a second unbind call throw.
    this.target = null;
  }
}
