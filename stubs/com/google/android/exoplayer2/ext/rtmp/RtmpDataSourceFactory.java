/*
 * Each call returns a new, empty-bodied DataSource.
 */
package com.google.android.exoplayer2.ext.rtmp;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer's RTMP extension: data sources for rtmp:// streams. No RTMP client is
 * available, so it gives a plain data source.
 */
public class RtmpDataSourceFactory implements DataSource.Factory {
    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
