/*
 * Connects a GroupAdapter.BannerHolder to the MaterialBanner inside its item view and later
 * releases it. The constructor fills the holder's field. unbind may be called only once, because a
 * second call finds target already null and throws.
 */
package com.velmenix.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.freegeek.android.materialbanner.MaterialBanner;
import com.velmenix.R;

public class GroupAdapter$BannerHolder_ViewBinding<T extends GroupAdapter.BannerHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GroupAdapter$BannerHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mVpBannerHome = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mVpBannerHome'", MaterialBanner.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpBannerHome = null;

    this.target = null;
  }
}
