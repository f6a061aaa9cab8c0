/*
 * Each dot gets a slot four radii wide. At density 1 the radius is 4, so 3 pages want 48 pixels of
 * width plus padding, with the dots centred.
 */
package com.freegeek.android.materialbanner.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the banner library's dot indicator: one circle per page, the current page's
 * filled white, the others grey. MaterialBanner tells it the page count and the current page.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int pageCount;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        super(context);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    /** Sets the number of dots and the highlighted one. */
    public void setPages(int count, int current) {
        pageCount = count;
        currentPage = current;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(pageCount * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float startX = (getWidth() - pageCount * radius * 4) / 2f + radius * 2;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(startX + i * radius * 4, cy, radius, paint);
        }
    }
}
