package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's Format class, a media format (a parameter type of the renderer callbacks). */
public final class Format {
}
