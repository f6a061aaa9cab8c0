package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2's track group list (a parameter type of the player callbacks). */
public final class TrackGroupArray {
}
