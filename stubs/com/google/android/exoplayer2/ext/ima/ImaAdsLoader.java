/*
 * Ignores the context, and release just clears the tag.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for ExoPlayer's IMA extension: holds the ad tag shown over the video. No ads SDK is
 * available, so nothing is loaded from it.
 */
public class ImaAdsLoader {
    private Uri adTagUri;

    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.adTagUri = adTagUri;
    }

    public void release() {
        adTagUri = null;
    }
}
