package com.lufficc.stateLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lufficc.stateLayout.animations.FadeScaleViewAnimProvider;

/**
 * Stand-in for the state layout library's StateLayout: a FrameLayout whose XML child is the
 * content, plus a progress view (spinner and text), an empty view and an error view made in code.
 * Exactly one of the four shows; the content shows at first.
 */
public class StateLayout extends FrameLayout {

    private static final String DEFAULT_EMPTY_TEXT = "Không có dữ liệu";
    private static final String DEFAULT_ERROR_TEXT = "Có lỗi xảy ra";

    private final LinearLayout progressView;
    private final TextView progressText;
    private final TextView emptyView;
    private final TextView errorView;
    private FadeScaleViewAnimProvider animProvider;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressView = new LinearLayout(context);
        progressView.setOrientation(LinearLayout.VERTICAL);
        progressView.setGravity(Gravity.CENTER);
        progressView.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressText = new TextView(context);
        progressText.setGravity(Gravity.CENTER);
        progressView.addView(progressText, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        emptyView = makeMessageView(context);
        errorView = makeMessageView(context);
        addStateView(progressView, LayoutParams.MATCH_PARENT);
        addStateView(emptyView, LayoutParams.WRAP_CONTENT);
        addStateView(errorView, LayoutParams.WRAP_CONTENT);
    }

    /** White text on a dark backing, so that it reads on dark and light screens alike. */
    private static TextView makeMessageView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xE0212121);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private void addStateView(View view, int size) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** Sets the view-switch animation provider. */
    public void setViewSwitchAnimProvider(FadeScaleViewAnimProvider provider) {
        animProvider = provider;
    }

    /** Shows the empty view with the given text. */
    public void showEmptyView(String message) {
        emptyView.setText(message);
        show(emptyView);
    }

    /** Shows the error view with the given text. */
    public void showErrorView(String message) {
        errorView.setText(message);
        show(errorView);
    }

    /** Shows the progress view with the given text. */
    public void showProgressView(String message) {
        progressText.setText(message);
        progressText.setVisibility(VISIBLE);
        show(progressView);
    }

    /** Shows the content. */
    public void showContentView() {
        show(null);
    }

    /** Shows the empty view with the default text. */
    public void showEmptyView() {
        showEmptyView(DEFAULT_EMPTY_TEXT);
    }

    /** Shows the error view with the default text. */
    public void showErrorView() {
        showErrorView(DEFAULT_ERROR_TEXT);
    }

    /** Shows the progress view without text. */
    public void showProgressView() {
        progressText.setText(null);
        progressText.setVisibility(GONE);
        show(progressView);
    }

    /** Shows the given state view (null: the content) and hides every other child. */
    private void show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = child == progressView || child == emptyView || child == errorView;
            boolean visible = stateView == null ? !isStateView : child == stateView;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
