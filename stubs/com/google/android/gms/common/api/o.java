package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' API client (obfuscated names kept): a() connect, b()
 * disconnect, c() is connected, d() is connecting. There is one default account on the device;
 * until it has been chosen (by resolving a failed connection) a connection fails with
 * SIGN_IN_REQUIRED, afterwards it succeeds. Results are reported from the main looper.
 */
public final class o {

    /** ConnectionResult.SIGN_IN_REQUIRED. */
    private static final int SIGN_IN_REQUIRED = 4;

    private static boolean accountChosen;

    private final Context context;
    private final List<q> connectionCallbacks;
    private final List<r> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishConnect = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            if (accountChosen) {
                connected = true;
                for (q callbacks : new ArrayList<>(connectionCallbacks)) {
                    callbacks.a((Bundle) null);
                }
            } else {
                a_2 result = new a_2(SIGN_IN_REQUIRED, o.this);
                for (r listener : new ArrayList<>(failedListeners)) {
                    listener.a(result);
                }
            }
        }
    };

    private boolean connecting;
    private boolean connected;

    o(Context context, List<q> connectionCallbacks, List<r> failedListeners) {
        this.context = context;
        this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
    }

    /** Marks the default account as chosen (signed in) or not (signed out). */
    public static void setAccountChosen(boolean chosen) {
        accountChosen = chosen;
    }

    public void a() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(finishConnect);
    }

    public void b() {
        handler.removeCallbacks(finishConnect);
        connecting = false;
        connected = false;
    }

    public boolean c() {
        return connected;
    }

    public boolean d() {
        return connecting;
    }
}
