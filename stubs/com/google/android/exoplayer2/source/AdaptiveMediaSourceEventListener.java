package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2's adaptive-source load listener; the screens pass none (null). */
public interface AdaptiveMediaSourceEventListener {
}
