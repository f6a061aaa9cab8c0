package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2's HTTP byte source type and its factory type. */
public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
