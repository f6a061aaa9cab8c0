/*
 * Reports success as soon as the chooser starts, whether or not anything is shared, and ignores
 * the callback manager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.CallbackManager;

/**
 * Stand-in for the Facebook SDK's share dialog: ShareDialog(activity) makes it,
 * registerCallback(callbackManager, callback) registers the share callback, show(url) shares the link through
 * the system chooser (ACTION_SEND, text/plain) and reports success to the callback.
 */
public class ShareDialog {

    private final Activity activity;
    private FacebookCallback<?> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<?> callback) {
        this.callback = callback;
    }

    public void show(String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(send, null));
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
