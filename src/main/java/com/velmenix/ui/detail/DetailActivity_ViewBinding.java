/*
 * Wires DetailActivity's four view fields to views found by id in a source view, and clears them
 * again. unbind nulls the fields and may run only once: clearing target marks the binding as used,
 * so a second call throws.
 */
package com.velmenix.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.lufficc.stateLayout.StateLayout;

public class DetailActivity_ViewBinding<T extends DetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, when the id is absent or its view has another
    // type.
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateLayout'", StateLayout.class);
    target.mFrVideo = Utils.findRequiredViewAsType(source, R.id.frame_video, "field 'mFrVideo'", FrameLayout.class);
    target.mTabsDetailVod = Utils.findRequiredViewAsType(source, R.id.tabs_detail_vod, "field 'mTabsDetailVod'", TabLayout.class);
    target.mVpDetailVod = Utils.findRequiredViewAsType(source, R.id.vp_detail_vod, "field 'mVpDetailVod'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStateLayout = null;
    target.mFrVideo = null;
    target.mTabsDetailVod = null;
    target.mVpDetailVod = null;

    this.target = null;
  }
}
