/*
 * Connects a ParentEntertaimentFragment to its inflated layout. The constructor finds the state
 * layout, tab layout, pager, flat list and progress bar by id and assigns each to the matching
 * fragment field, and findRequiredViewAsType throws if any of them is missing or has another type.
 * unbind sets all five fields and the target to null.
 */
package com.velmenix.ui.entertaiment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.lufficc.stateLayout.StateLayout;

public class ParentEntertaimentFragment_ViewBinding<T extends ParentEntertaimentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ParentEntertaimentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLayoutState = Utils.findRequiredViewAsType(source, R.id.state_layout_entertaiment, "field 'mLayoutState'", StateLayout.class);
    target.mTabsEntertaiment = Utils.findRequiredViewAsType(source, R.id.tabs_entertaiment, "field 'mTabsEntertaiment'", TabLayout.class);
    target.mVpEntertaiment = Utils.findRequiredViewAsType(source, R.id.viewpager_entertaiment, "field 'mVpEntertaiment'", ViewPager.class);
    target.mRvEntertainmentOnly = Utils.findRequiredViewAsType(source, R.id.rv_entertaiment_only, "field 'mRvEntertainmentOnly'", RecyclerView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading_entertain, "field 'mPbLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once the target is cleared, another unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutState = null;
    target.mTabsEntertaiment = null;
    target.mVpEntertaiment = null;
    target.mRvEntertainmentOnly = null;
    target.mPbLoading = null;

    this.target = null;
  }
}
