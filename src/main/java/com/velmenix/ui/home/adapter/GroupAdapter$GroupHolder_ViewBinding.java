/*
 * Looks up a GroupAdapter.GroupHolder's title TextView and inner RecyclerView in the inflated row
 * and stores them in the holder's fields, then clears both fields on unbind.
 */
package com.velmenix.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class GroupAdapter$GroupHolder_ViewBinding<T extends GroupAdapter.GroupHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GroupAdapter$GroupHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitleGroup = Utils.findRequiredViewAsType(source, R.id.tv_title_group, "field 'mTvTitleGroup'", TextView.class);
    target.mRvItem = Utils.findRequiredViewAsType(source, R.id.rv_item_home, "field 'mRvItem'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitleGroup = null;
    target.mRvItem = null;

    this.target = null;
  }
}
