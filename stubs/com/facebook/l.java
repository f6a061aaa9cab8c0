package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's callback manager factory (obfuscated name kept): a() makes a new one. */
public final class l {

    private l() {
    }

    public static k a() {
        return new k() {
            @Override
            public boolean a(int requestCode, int resultCode, Intent data) {
                return false;
            }
        };
    }
}
