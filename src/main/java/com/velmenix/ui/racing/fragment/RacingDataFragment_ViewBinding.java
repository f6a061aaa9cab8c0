/*
 * Binds RacingDataFragment's four view fields from the inflated layout and clears them in unbind.
 * ButterKnife.bind in the fragment creates this object, and unbind may run only once per binding.
 */
package com.velmenix.ui.racing.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.lufficc.stateLayout.StateLayout;

public class RacingDataFragment_ViewBinding<T extends RacingDataFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RacingDataFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // the layout or its view has a different type.
    target.mStateLayoutHinhAnh = Utils.findRequiredViewAsType(source, R.id.state_layout_hinhanh, "field 'mStateLayoutHinhAnh'", StateLayout.class);
    target.mRvDataRacing = Utils.findRequiredViewAsType(source, R.id.rv_data_racing, "field 'mRvDataRacing'", RecyclerView.class);
    target.mVpRacing = Utils.findRequiredViewAsType(source, R.id.vp_image_racing, "field 'mVpRacing'", ViewPager.class);
    target.mFrameImage = Utils.findRequiredViewAsType(source, R.id.frame_image_racing, "field 'mFrameImage'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what the fragment's request callbacks test to find out that the view
    // is gone.
    target.mStateLayoutHinhAnh = null;
    target.mRvDataRacing = null;
    target.mVpRacing = null;
    target.mFrameImage = null;
  }
}
