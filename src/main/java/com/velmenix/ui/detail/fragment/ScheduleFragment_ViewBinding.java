/*
 * Connects a ScheduleFragment to its inflated layout. The constructor finds the date label, list
 * and state layout by id and assigns them to the fragment's fields, and it wires the more-time
 * icon's click to onMoreTimeClick. unbind reverses all of this and can run only once per binding.
 */
package com.velmenix.ui.detail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.lufficc.stateLayout.StateLayout;

public class ScheduleFragment_ViewBinding<T extends ScheduleFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener this binding set.
     */
    private View moreTimeView;

    @UiThread
    public ScheduleFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date_schedule, "field 'mTvDate'", TextView.class);
        target.mRvSchedule = Utils.findRequiredViewAsType(source, R.id.rv_schedule, "field 'mRvSchedule'", RecyclerView.class);
        target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout_schedule, "field 'mStateLayout'", StateLayout.class);
        // If no view with this id exists, findRequiredView throws, and the description string
        // names the method in the message.
        view = Utils.findRequiredView(source, R.id.iv_more_time_schedule, "method 'onMoreTimeClick'");
        moreTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreTimeClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvDate = null;
        target.mRvSchedule = null;
        target.mStateLayout = null;

        moreTimeView.setOnClickListener(null);
        moreTimeView = null;

        this.target = null;
    }
}
