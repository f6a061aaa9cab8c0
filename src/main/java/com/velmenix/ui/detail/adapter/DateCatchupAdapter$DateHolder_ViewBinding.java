/*
 * Connects a DateHolder's label field to the date text view of its row, and later clears it. The
 * constructor throws if the row lacks a TextView with that id. unbind nulls the field and drops
 * the holder, so a second unbind throws.
 */
package com.velmenix.ui.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class DateCatchupAdapter$DateHolder_ViewBinding<T extends DateCatchupAdapter.DateHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DateCatchupAdapter$DateHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvDateCatchup = Utils.findRequiredViewAsType(source, R.id.tv_date_catchup, "field 'mTvDateCatchup'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvDateCatchup = null;

    this.target = null;
  }
}
