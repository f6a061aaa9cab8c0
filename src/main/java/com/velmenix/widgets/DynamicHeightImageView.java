/*
 * An image view whose height is its width times an aspect ratio, taken from the aspectRatio XML
 * attribute (default 1) or set in code. If the ratio is zero or less, normal ImageView measuring
 * is used.
 */
package com.velmenix.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velmenix.R;

public class DynamicHeightImageView extends ImageView {
    private double aspectRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: width 301 with ratio 0.75 gives 225.75, which the int cast truncates to 225.
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * aspectRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // In editor previews the ratio stays 0, so onMeasure falls back to the superclass.
        if (isInEditMode())
            return;

        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.DynamicHeightImageView);
        try {
            aspectRatio = typedArray
                    .getFloat(R.styleable.DynamicHeightImageView_aspectRatio, 1f);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the value throws.
            typedArray.recycle();
        }
    }

    public void setAspectRatio(double aspectRatio) {
        // A layout pass is requested only when the value actually changes.
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public double getAspectRatio() {
        return aspectRatio;
    }
}
