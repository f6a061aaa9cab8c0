package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's callback manager (obfuscated name kept): the screens forward
 * their activity results to a(requestCode, resultCode, data). The stand-in login and share
 * report straight to their callbacks, so no result is ever for it: it returns false.
 */
public interface k {

    boolean a(int requestCode, int resultCode, Intent data);
}
