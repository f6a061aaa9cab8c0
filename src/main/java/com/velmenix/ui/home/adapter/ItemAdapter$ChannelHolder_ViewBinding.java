/*
 * Wires an ItemAdapter.ChannelHolder to the five views of one item card, looking each up by id and
 * casting it to the field's type, and releases them all on unbind.
 */
package com.velmenix.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

public class ItemAdapter$ChannelHolder_ViewBinding<T extends ItemAdapter.ChannelHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ItemAdapter$ChannelHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: when the id is absent from source, the library reports an error
    // that names the quoted field.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon_item, "field 'mIvIcon'", DynamicHeightImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_item, "field 'mTvTitle'", TextView.class);
    target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
    target.mTvCountdownTime = Utils.findRequiredViewAsType(source, R.id.tv_countdown_time, "field 'mTvCountdownTime'", TextView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // unbind works only once; after it clears target, calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mIvLock = null;
    target.mTvCountdownTime = null;
    target.mLayoutTitle = null;

    this.target = null;
  }
}
