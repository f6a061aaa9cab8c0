/*
 * Has only a private constructor, and no method here creates one.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2's playback error: a type code and, for source errors, the I/O cause.
 * The stand-in player decodes nothing and raises none; the screens only inspect it.
 */
public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public IOException getSourceException() {
        return (IOException) getCause();
    }
}
