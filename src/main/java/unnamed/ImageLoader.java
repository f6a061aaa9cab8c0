/*
 * Gets Picasso for a context and cleans up paths before returning Picasso's RequestCreator.
 * Callers then chain the usual Picasso calls.
 */
package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * The app's image loader: Picasso's request (load, resize, centerCrop, placeholder, into).
 */
public final class ImageLoader {
    private final Picasso picasso;

    private ImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Picasso.with(context));
    }

    /** A blank path makes no request, as a null one does: the target shows only its placeholder. */
    public RequestCreator load(String path) {
        // Picasso rejects an empty or blank path but accepts null as a request that shows only the
        // placeholder. So "  " becomes null, while " a.jpg" is passed on unchanged, spaces
        // included.
        return picasso.load(path == null || path.trim().isEmpty() ? null : path);
    }
}
