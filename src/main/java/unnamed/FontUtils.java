/*
 * Caches typefaces by file name, so each font asset is created at most once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Typeface from assets/fonts/, created once a file.
     */
    public static synchronized Typeface loadTypeface(String fileName, Context context) {
        // synchronized guards the HashMap, so two threads asking for the same new file cannot both
        // create it. The context is used only when the font is not yet cached.
        Typeface typeface = cache.get(fileName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
            cache.put(fileName, typeface);
        }
        return typeface;
    }
}
