package unnamed;

import com.velmenix.R;

public final class StyleableAttrs {
    public static final class DynamicHeightImageView {
        /** Index 0: aspectRatio (float). */
        public static final int[] attrs = R.styleable.DynamicHeightImageView;
    }
}
