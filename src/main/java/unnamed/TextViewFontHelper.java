/*
 * Swaps a TextView's typeface for one of the app's font files, keeping only whether it was bold.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewFontHelper {
    /**
     * Bold views get the app's bold face, the others its regular face. attrs may be null.
     */
    public static void apply(TextView view, Context context, AttributeSet attrs) {
        Typeface current = view.getTypeface();
        // A view with no typeface set counts as regular.
        boolean bold = current != null && current.isBold();
        view.setTypeface(FontUtils.loadTypeface(bold ? "MYRIADPRO-BOLD.OTF" : "MYRIADPRO-REGULAR.OTF", context));
    }
}
