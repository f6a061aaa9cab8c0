/*
 * Binds RacingMainFragment's layout views into its fields and routes clicks on three buttons to
 * its handlers; unbind undoes all of it. The constructor looks up each view by id in the inflated
 * source and stores it on the target. For each clickable button it also keeps its own reference,
 * so that unbind can detach the listener after the target's fields are cleared. unbind works once:
 * it clears target last, so a second call throws.
 */
package com.velmenix.ui.racing.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmenix.R;

public class RacingMainFragment_ViewBinding<T extends RacingMainFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener, because the target's matching field is nulled
   * before the listeners are detached.
   */
  private View viewLive;

  private View viewVod;

  private View viewData;

  @UiThread
  public RacingMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListBtn = Utils.findRequiredViewAsType(source, R.id.list_btn, "field 'mListBtn'", LinearLayout.class);
    target.mFrTypeRacing = Utils.findRequiredViewAsType(source, R.id.fr_type_racing, "field 'mFrTypeRacing'", FrameLayout.class);
    // findRequiredView throws if the id is not in the layout; the description string only names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_racing_live, "field 'mBtnLive' and method 'onClickLive'");
    target.mBtnLive = Utils.castView(view, R.id.btn_racing_live, "field 'mBtnLive'", Button.class);
    viewLive = view;
    // The debouncing listener forwards to doClick, which passes the clicked view on to the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLive(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_racing_vod, "field 'mBtnVod' and method 'onClickVod'");
    target.mBtnVod = Utils.castView(view, R.id.btn_racing_vod, "field 'mBtnVod'", Button.class);
    viewVod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVod(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_racing_data, "field 'mBtnData' and method 'onClickData'");
    target.mBtnData = Utils.castView(view, R.id.btn_racing_data, "field 'mBtnData'", Button.class);
    viewData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickData(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListBtn = null;
    target.mFrTypeRacing = null;
    target.mBtnLive = null;
    target.mBtnVod = null;
    target.mBtnData = null;

    viewLive.setOnClickListener(null);
    viewLive = null;
    viewVod.setOnClickListener(null);
    viewVod = null;
    viewData.setOnClickListener(null);
    viewData = null;

    // Cleared last, so that any later unbind call fails the guard above.
    this.target = null;
  }
}
