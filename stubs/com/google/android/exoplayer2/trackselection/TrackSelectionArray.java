package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2's selected-track list (a parameter type of the player callbacks). */
public final class TrackSelectionArray {
}
