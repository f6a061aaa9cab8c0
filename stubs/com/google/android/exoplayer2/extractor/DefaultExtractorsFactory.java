/*
 * Holds no extractors here.
 */
package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer 2's container-format extractor set; the screens create it with defaults. */
public final class DefaultExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
