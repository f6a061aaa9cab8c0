/*
 * Stores the application context, which nothing here reads.
 */
package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's start-up class: sdkInitialize(Context)
 * initialises the SDK; the stand-in keeps the application context.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
