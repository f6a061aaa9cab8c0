package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Holds the overlay (ad tag) source shown over the video. No ads SDK is available, so nothing is
 * loaded from it.
 */
public class OverlayHelper {
    private Uri overlayUri;

    public OverlayHelper(Context context, Uri overlayUri) {
        this.overlayUri = overlayUri;
    }

    public void release() {
        overlayUri = null;
    }
}
