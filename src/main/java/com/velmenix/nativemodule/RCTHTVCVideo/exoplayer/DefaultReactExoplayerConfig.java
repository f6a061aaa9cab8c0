/*
 * Gives an ExoPlayer setup one bandwidth meter, built once from the given context, and a new
 * default load-error policy on each request that uses the caller's minimum retry count.
 */
package com.velmenix.nativemodule.RCTHTVCVideo.exoplayer;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public class DefaultReactExoplayerConfig implements ReactExoplayerConfig {

  /**
   * Created in the constructor and never replaced, so every getBandwidthMeter call on this
   * instance returns the same meter object.
   */
  private final DefaultBandwidthMeter bandwidthMeter;

  public DefaultReactExoplayerConfig(Context context) {
    this.bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
  }

  @Override
  public LoadErrorHandlingPolicy buildLoadErrorHandlingPolicy(int minLoadableRetryCount) {
    return new DefaultLoadErrorHandlingPolicy(minLoadableRetryCount);
  }

  @Override
  public DefaultBandwidthMeter getBandwidthMeter() {
    return this.bandwidthMeter;
  }
}
