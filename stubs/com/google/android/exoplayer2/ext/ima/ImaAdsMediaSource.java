/*
 * Only stores its arguments and never touches adUiViewGroup, so no ad UI appears.
 */
package com.google.android.exoplayer2.ext.ima;

import android.view.ViewGroup;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer's IMA extension: the content source with its ads (shown in
 * adUiViewGroup). Without an ads SDK the content is played unchanged.
 */
public class ImaAdsMediaSource implements MediaSource {
    private final MediaSource content;
    private final DataSource.Factory dataSourceFactory;
    private final ImaAdsLoader imaAdsLoader;
    private final ViewGroup adUiViewGroup;

    public ImaAdsMediaSource(MediaSource content, DataSource.Factory dataSourceFactory,
                             ImaAdsLoader imaAdsLoader, ViewGroup adUiViewGroup) {
        this.content = content;
        this.dataSourceFactory = dataSourceFactory;
        this.imaAdsLoader = imaAdsLoader;
        this.adUiViewGroup = adUiViewGroup;
    }
}
