/*
 * Only START has its own logic. findSnapView picks the child whose left edge lies nearest the left
 * padding, and calculateDistanceToFinalSnap returns the horizontal scroll that moves it there.
 */
package com.velmenix.widgets;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps a horizontal list so that a child's start edge meets the list's left padding (START);
 * other gravities snap like LinearSnapHelper.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private final int gravity;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    /**
     * A recycled row gets a new helper on every bind: the previous one is detached first.
     */
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // RecyclerView keeps a single fling listener, and SnapHelper refuses to attach where one
        // is already set, so a different SnapHelper is detached first. A listener that is not a
        // SnapHelper is left in place.
        if (recyclerView != null && recyclerView.getOnFlingListener() instanceof SnapHelper
                && recyclerView.getOnFlingListener() != this) {
            ((SnapHelper) recyclerView.getOnFlingListener()).attachToRecyclerView(null);
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (gravity != Gravity.START) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        // For example, a child at left 40 with padding 16 scrolls by 24, and a negative result
        // scrolls back. The vertical part is always 0.
        return new int[]{layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (gravity != Gravity.START) {
            return super.findSnapView(layoutManager);
        }
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(layoutManager.getDecoratedLeft(child) - layoutManager.getPaddingLeft());
            // Strict less-than keeps the first of two equally near children. With no children the
            // result is null.
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }
}
