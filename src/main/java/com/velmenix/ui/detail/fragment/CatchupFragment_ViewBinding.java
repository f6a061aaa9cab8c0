/*
 * Fills CatchupFragment's state layout and two RecyclerView fields with views looked up by id in
 * the inflated layout, and nulls them again on unbind. ButterKnife.bind in
 * CatchupFragment.onCreateView reaches this class.
 */
package com.velmenix.ui.detail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.lufficc.stateLayout.StateLayout;

public class CatchupFragment_ViewBinding<T extends CatchupFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CatchupFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from the layout,
    // so a layout change surfaces at bind time.
    target.mStateCatchup = Utils.findRequiredViewAsType(source, R.id.state_layout_catchup, "field 'mStateCatchup'", StateLayout.class);
    target.mRvDate = Utils.findRequiredViewAsType(source, R.id.rv_date_catchup, "field 'mRvDate'", RecyclerView.class);
    target.mRvCatchup = Utils.findRequiredViewAsType(source, R.id.rv_catchup, "field 'mRvCatchup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once. It clears target at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStateCatchup = null;
    target.mRvDate = null;
    target.mRvCatchup = null;

    this.target = null;
  }
}
