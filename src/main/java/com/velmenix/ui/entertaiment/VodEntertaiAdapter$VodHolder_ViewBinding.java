/*
 * Binds the VOD row holder's image view and releases it. The constructor finds iv_avatar_vod in
 * the row view and stores it in mIvAvatar. unbind nulls that field and the kept target, so a
 * second unbind throws IllegalStateException.
 */
package com.velmenix.ui.entertaiment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

public class VodEntertaiAdapter$VodHolder_ViewBinding<T extends VodEntertaiAdapter.VodHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VodEntertaiAdapter$VodHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming field 'mIvAvatar', when the id is missing or the view
    // has another type.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar_vod, "field 'mIvAvatar'", DynamicHeightImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mIvAvatar = null;

    this.target = null;
  }
}
