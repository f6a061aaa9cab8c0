/*
 * Finds the racing image view in a row view and stores it on a HinhAnhHolder, failing if it is
 * missing or not a DynamicHeightImageView. unbind nulls that field and the target, and throws when
 * called a second time.
 */
package com.velmenix.ui.racing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

public class HinhAnhAdapter$HinhAnhHolder_ViewBinding<T extends HinhAnhAdapter.HinhAnhHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HinhAnhAdapter$HinhAnhHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvItem = Utils.findRequiredViewAsType(source, R.id.iv_item_racing_data, "field 'mIvItem'", DynamicHeightImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvItem = null;

    this.target = null;
  }
}
