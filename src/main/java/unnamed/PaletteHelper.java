/*
 * Picks one colour swatch out of a generated Palette.
 */
package unnamed;

import android.support.v7.graphics.Palette;

public class PaletteHelper {
    /**
     * The vibrant swatch, else the muted, else the dominant one; null when none.
     */
    public static Palette.Swatch getBestSwatch(Palette palette) {
        // palette must not be null; the three getters are tried in order, and the first non-null
        // swatch wins.
        Palette.Swatch swatch = palette.getVibrantSwatch();
        if (swatch == null) {
            swatch = palette.getMutedSwatch();
        }
        if (swatch == null) {
            swatch = palette.getDominantSwatch();
        }
        return swatch;
    }
}
