/*
 * Holds constants only, and the class cannot be instantiated.
 */
package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's constants class: the unset index/time markers the player screens
 * keep as "no saved resume point", and the stream types their switch statements branch on.
 */
public final class C {

    public static final int INDEX_UNSET = -1;
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
