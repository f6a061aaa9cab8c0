package com.google.android.gms.common.api;

import com.google.android.gms.common.a_2;

/** Stand-in for Google Play services' connection-failed listener (obfuscated names kept). */
public interface r {

    void a(a_2 result);
}
