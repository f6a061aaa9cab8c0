package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2's media source type, handed to SimpleExoPlayer.prepare. */
public interface MediaSource {
}
