package com.google.android.exoplayer2.ui;

/**
 * Stand-in for ExoPlayer 2's playback controls; the screens use only its visibility callback,
 * which SimpleExoPlayerView keeps.
 */
public final class PlaybackControlView {

    private PlaybackControlView() {
    }

    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }
}
