package com.google.android.exoplayer2.decoder;

/** Stand-in for ExoPlayer 2's decoder statistics (a parameter type of the renderer callbacks). */
public final class DecoderCounters {
}
