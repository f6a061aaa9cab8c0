package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' connection callbacks (obfuscated names kept):
 * a(Bundle) connected, a(int) connection suspended.
 */
public interface q {

    void a(Bundle connectionHint);

    void a(int cause);
}
