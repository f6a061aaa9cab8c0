/*
 * Finds the three views named by the fragment's @BindView fields by id inside the inflated root
 * and assigns them, and unbind clears them again. Each lookup is required, so a missing id or a
 * view of another type makes construction fail.
 */
package com.velmenix.ui.navigation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class NavigationDrawerFragment_ViewBinding<T extends NavigationDrawerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NavigationDrawerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mExpandLvNav = Utils.findRequiredViewAsType(source, R.id.expand_lv_nav, "field 'mExpandLvNav'", ExpandableListView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.nav_header_container, "field 'mHeader'", LinearLayout.class);
    target.mTvNameAccount = Utils.findRequiredViewAsType(source, R.id.tv_name_account, "field 'mTvNameAccount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mExpandLvNav = null;
    target.mHeader = null;
    target.mTvNameAccount = null;

    this.target = null;
  }
}
