package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Typeface from assets/fonts/; without that asset the default (bold for a *BOLD* file) face.
     */
    public static synchronized Typeface loadTypeface(String fileName, Context context) {
        Typeface typeface = cache.get(fileName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
            } catch (RuntimeException e) {
                typeface = null;
            }
            if (typeface == null) {
                typeface = fileName.toUpperCase().contains("BOLD") ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            }
            cache.put(fileName, typeface);
        }
        return typeface;
    }
}
