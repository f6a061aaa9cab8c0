package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2's bandwidth estimator; the app only creates it and passes it along. */
public final class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
