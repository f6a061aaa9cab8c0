/*
 * Finds the five text views of a route row by id and stores them in the matching fields of a
 * LoTrinhHolder, throwing if any id is absent or the view is not a TextView. unbind sets all five
 * fields and the target to null so the holder stops referencing the row's views. A second call
 * throws because the target is already gone.
 */
package com.velmenix.ui.racing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class LoTrinhAdapter$LoTrinhHolder_ViewBinding<T extends LoTrinhAdapter.LoTrinhHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LoTrinhAdapter$LoTrinhHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvNgay = Utils.findRequiredViewAsType(source, R.id.tv_lotrinh_ngay, "field 'mTvNgay'", TextView.class);
    target.mTvChang = Utils.findRequiredViewAsType(source, R.id.tv_lotrinh_chang, "field 'mTvChang'", TextView.class);
    target.mTvXpd = Utils.findRequiredViewAsType(source, R.id.tv_lotrinh_xpd, "field 'mTvXpd'", TextView.class);
    target.mTvCuLy = Utils.findRequiredViewAsType(source, R.id.tv_lotrinh_culy, "field 'mTvCuLy'", TextView.class);
    target.mTvKq = Utils.findRequiredViewAsType(source, R.id.tv_lotrinh_kq, "field 'mTvKq'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNgay = null;
    target.mTvChang = null;
    target.mTvXpd = null;
    target.mTvCuLy = null;
    target.mTvKq = null;

    this.target = null;
  }
}
