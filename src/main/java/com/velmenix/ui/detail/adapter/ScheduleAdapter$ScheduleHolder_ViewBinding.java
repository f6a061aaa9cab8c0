/*
 * Connects a ScheduleHolder's time, title and play-icon fields to the views of its row, and clears
 * them again. These are the same ids CatchupHolder binds, so both holders work on rows inflated
 * from the one schedule layout. The constructor throws if a view is missing or of the wrong type.
 * unbind nulls the fields, and a second call throws.
 */
package com.velmenix.ui.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class ScheduleAdapter$ScheduleHolder_ViewBinding<T extends ScheduleAdapter.ScheduleHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ScheduleAdapter$ScheduleHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_schedule, "field 'mTvTime'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content_schedule, "field 'mTvContent'", TextView.class);
    target.mIvIconPlay = Utils.findRequiredViewAsType(source, R.id.iv_icon_play, "field 'mIvIconPlay'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.mTvContent = null;
    target.mIvIconPlay = null;

    this.target = null;
  }
}
