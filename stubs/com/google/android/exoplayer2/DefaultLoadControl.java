/*
 * Holds no buffer settings.
 */
package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's buffering policy; the player screens only create it with defaults. */
public final class DefaultLoadControl {

    public DefaultLoadControl() {
    }
}
