package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.o;

/**
 * Stand-in for Google Play services' connection result (obfuscated names kept): a failed
 * connection's error code, with a resolution. a() whether it can be resolved (always), c() the
 * error code, a(activity, requestCode) resolves it: the stand-in picks its one default account
 * at once (no account screen) and connects the client again.
 */
public class a_2 {

    private final int errorCode;
    private final o client;

    public a_2(int errorCode, o client) {
        this.errorCode = errorCode;
        this.client = client;
    }

    public boolean a() {
        return true;
    }

    public int c() {
        return errorCode;
    }

    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        o.setAccountChosen(true);
        client.a();
    }
}
