package unnamed;

import com.squareup.picasso.Callback;

/**
 * Picasso callback under the app's names.
 */
public abstract class ImageLoadListener implements Callback {
    public abstract void onLoadSuccess();

    public abstract void onLoadFailed();

    @Override
    public final void onSuccess() {
        onLoadSuccess();
    }

    @Override
    public final void onError() {
        onLoadFailed();
    }
}
