/*
 * Connects a RelatedHolder's cover and lock fields to the views of its row, and clears them again.
 * The constructor throws if the row lacks a DynamicHeightImageView or an ImageView with the
 * matching id. unbind nulls both fields and drops the holder, after which a second unbind throws.
 */
package com.velmenix.ui.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

public class RelatedChannelAdapter$RelatedHolder_ViewBinding<T extends RelatedChannelAdapter.RelatedHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RelatedChannelAdapter$RelatedHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon_item_en, "field 'mIvIcon'", DynamicHeightImageView.class);
    target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock_en, "field 'mIvLock'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mIvLock = null;

    this.target = null;
  }
}
