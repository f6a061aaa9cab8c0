/*
 * A text view that hands itself, its context and its XML attributes to TextViewFontHelper as soon
 * as it is built, except in layout-editor previews.
 */
package com.velmenix.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import unnamed.TextViewFontHelper;

public class CustomTextViewHplus extends AppCompatTextView {
    public CustomTextViewHplus(Context context) {
        super(context);
        // Code-created instances have no attributes, so the helper is given null.
        applyCustomAttributes(context, null);
    }

    public CustomTextViewHplus(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomAttributes(context, attrs);
    }

    public CustomTextViewHplus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomAttributes(context, attrs);
    }

    /**
     * All three constructors end here after the superclass has set up the view.
     */
    private void applyCustomAttributes(Context context, AttributeSet attrs) {
        if (isInEditMode())
            return;

        TextViewFontHelper.apply(this, context, attrs);
    }
}
