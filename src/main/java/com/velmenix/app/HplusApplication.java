/*
 * Holds the running Application in a static field and builds ExoPlayer data-source factories for
 * playback. onCreate must run first: it stores the instance that getInstance returns and computes
 * the user-agent string carried by every HTTP factory from createHttpDataSourceFactory.
 * buildDataSourceFactory wraps that HTTP factory in a DefaultDataSourceFactory, passing the same
 * bandwidth meter to both.
 */
package com.velmenix.app;

import android.app.Application;
import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class HplusApplication extends Application {

    /**
     * Stays null until onCreate runs, so getInstance returns null before then.
     */
    private static HplusApplication instance = null;
    protected String userAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
    }

    public static HplusApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                createHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

}
