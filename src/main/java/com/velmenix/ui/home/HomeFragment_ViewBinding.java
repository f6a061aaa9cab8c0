/*
 * Binds HomeFragment's view stub. The constructor finds vs_home_channel in the source view as a
 * ViewStub and stores it in mVsChannel; unbind nulls that field and the kept target, so a second
 * unbind throws IllegalStateException.
 */
package com.velmenix.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mVsChannel = Utils.findRequiredViewAsType(source, R.id.vs_home_channel, "field 'mVsChannel'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mVsChannel = null;

    this.target = null;
  }
}
