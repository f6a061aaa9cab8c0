package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's PlaybackParameters class, playback speed/pitch (a parameter type of the player callbacks). */
public final class PlaybackParameters {
}
