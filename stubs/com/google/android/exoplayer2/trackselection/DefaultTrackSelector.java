package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2's track selector: holds the selection factory it is built with. */
public final class DefaultTrackSelector {

    private final AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
