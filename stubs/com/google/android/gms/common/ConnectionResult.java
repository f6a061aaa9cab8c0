package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' connection result: a failed connection's error code, with a
 * resolution. hasResolution() is always true; startResolutionForResult picks the one default
 * account at once (no account screen) and connects the client again.
 */
public class ConnectionResult {

    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final GoogleApiClient client;

    public ConnectionResult(int errorCode, GoogleApiClient client) {
        this.errorCode = errorCode;
        this.client = client;
    }

    public boolean hasResolution() {
        return true;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        GoogleApiClient.setAccountChosen(true);
        client.connect();
    }
}
