/*
 * Fills RelatedVodFragment's mRvEntertaiment with the RecyclerView whose id is rv_entertaiment,
 * and nulls it again on unbind. ButterKnife.bind reaches this class for that fragment.
 */
package com.velmenix.ui.detail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class RelatedVodFragment_ViewBinding<T extends RelatedVodFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RelatedVodFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, when the layout lacks the id or holds a view of another type
    // there.
    target.mRvEntertaiment = Utils.findRequiredViewAsType(source, R.id.rv_entertaiment, "field 'mRvEntertaiment'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvEntertaiment = null;

    this.target = null;
  }
}
