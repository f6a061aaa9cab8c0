/*
 * Binds HomeActivity's toolbar and racing button. The constructor finds toolbar and fab_racing in
 * the source view and stores them in mToolbar and mFabRacing, throwing if either is missing or has
 * the wrong type. unbind nulls both fields and the kept target, so calling it twice throws
 * IllegalStateException.
 */
package com.velmenix.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFabRacing = Utils.findRequiredViewAsType(source, R.id.fab_racing, "field 'mFabRacing'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mToolbar = null;
    target.mFabRacing = null;

    this.target = null;
  }
}
