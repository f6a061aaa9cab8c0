package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's Timeline class, the media timeline (a parameter type of the player callbacks). */
public final class Timeline {
}
