package unnamed;

import android.view.ViewGroup;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The content source with its overlay (shown in overlayView). Without an ads SDK the content is
 * played unchanged.
 */
public class OverlayMediaSource implements MediaSource {
    private final MediaSource content;
    private final DataSource.Factory dataSourceFactory;
    private final OverlayHelper overlayHelper;
    private final ViewGroup overlayView;

    public OverlayMediaSource(MediaSource content, DataSource.Factory dataSourceFactory,
                              OverlayHelper overlayHelper, ViewGroup overlayView) {
        this.content = content;
        this.dataSourceFactory = dataSourceFactory;
        this.overlayHelper = overlayHelper;
        this.overlayView = overlayView;
    }
}
