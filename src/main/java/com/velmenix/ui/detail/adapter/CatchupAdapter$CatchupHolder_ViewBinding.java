/*
 * Connects a CatchupHolder's three view fields to the views of its row, and disconnects them
 * again. The constructor fills each field from the row view by id. unbind clears the fields once,
 * so a holder must have been built through the constructor before unbind is called.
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

public class CatchupAdapter$CatchupHolder_ViewBinding<T extends CatchupAdapter.CatchupHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CatchupAdapter$CatchupHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvCatchupTime = Utils.findRequiredViewAsType(source, R.id.tv_time_schedule, "field 'mTvCatchupTime'", TextView.class);
    target.mTvCatchupContent = Utils.findRequiredViewAsType(source, R.id.tv_content_schedule, "field 'mTvCatchupContent'", TextView.class);
    target.mIvIconPlay = Utils.findRequiredViewAsType(source, R.id.iv_icon_play, "field 'mIvIconPlay'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCatchupTime = null;
    target.mTvCatchupContent = null;
    target.mIvIconPlay = null;

    this.target = null;
  }
}
