package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's start-up class (obfuscated name kept as the screens call it):
 * a(Context) initialises the SDK; the stand-in keeps the application context.
 */
public final class v {

    private static Context applicationContext;

    private v() {
    }

    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
