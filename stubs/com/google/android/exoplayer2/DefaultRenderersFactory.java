/*
 * Stores the context and creates no renderers.
 */
package com.google.android.exoplayer2;

import android.content.Context;

/** Stand-in for ExoPlayer 2's renderer factory: holds the context it is built with. */
public final class DefaultRenderersFactory {

    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
