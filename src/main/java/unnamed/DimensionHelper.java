/*
 * Sizes video frames from the screen width and reads the display height in pixels.
 */
package unnamed;

import android.content.Context;

public class DimensionHelper {
    /**
     * Height of a full-width 16:9 frame, times ratio.
     */
    public static int getVideoHeight(Context context, double ratio) {
        // With ratio 1.0 the frame is 16:9, and 0.5 halves its height. The result is cut to an
        // int.
        return (int) (ScreenUtils.getScreenWidth(context) * 9 / 16 * ratio);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
