package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's HTTP data source factory: holds the user agent and the (optional)
 * bandwidth meter, and makes HTTP data sources.
 */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;
    private final DefaultBandwidthMeter bandwidthMeter;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public DataSource createDataSource() {
        return new HttpDataSource() {
        };
    }
}
