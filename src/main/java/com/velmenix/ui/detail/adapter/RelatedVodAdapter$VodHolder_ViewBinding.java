/*
 * Connects a VodHolder's cover field to the image view of its row, and later clears it. The
 * constructor throws if the row lacks a DynamicHeightImageView with that id. unbind nulls the
 * field and drops the holder, so a second unbind throws.
 */
package com.velmenix.ui.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

public class RelatedVodAdapter$VodHolder_ViewBinding<T extends RelatedVodAdapter.VodHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RelatedVodAdapter$VodHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar_vod, "field 'mIvAvatar'", DynamicHeightImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;

    this.target = null;
  }
}
