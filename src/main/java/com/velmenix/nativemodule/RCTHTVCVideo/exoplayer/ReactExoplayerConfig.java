/*
 * Defines where a player gets its load-error retry policy, built from a minimum retry count, and
 * its bandwidth meter.
 */
package com.velmenix.nativemodule.RCTHTVCVideo.exoplayer;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public interface ReactExoplayerConfig {

  LoadErrorHandlingPolicy buildLoadErrorHandlingPolicy(
    int minLoadableRetryCount
  );

  DefaultBandwidthMeter getBandwidthMeter();
}
