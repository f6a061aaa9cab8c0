package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The app's image loader: Picasso's request (load, resize, centerCrop, placeholder, into).
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
