package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's byte source type. The stand-in player reads no media, so a data
 * source here carries no operations; its factory is what the app builds and hands to the sources.
 */
public interface DataSource {

    interface Factory {

        DataSource createDataSource();
    }
}
