/*
 * Fills RacingLiveFragment's four bound view fields from the inflated layout and routes clicks on
 * the fullscreen button to onClickFullscreen through a DebouncingOnClickListener. The button view
 * is kept in fullscreenView so that unbind can remove that listener as well as null the fields.
 * unbind may run only once per binding.
 */
package com.velmenix.ui.racing.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmenix.R;

public class RacingLiveFragment_ViewBinding<T extends RacingLiveFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can clear the click listener set on it.
   */
  private View fullscreenView;

  @UiThread
  public RacingLiveFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRvLoTrinh = Utils.findRequiredViewAsType(source, R.id.rv_lotrinh, "field 'mRvLoTrinh'", RecyclerView.class);
    target.mFrameIvLotrinh = Utils.findRequiredViewAsType(source, R.id.frame_iv_lotrinh, "field 'mFrameIvLotrinh'", FrameLayout.class);
    target.mIvLotrinh = Utils.findRequiredViewAsType(source, R.id.iv_lotrinh, "field 'mIvLotrinh'", ImageView.class);
    // Looked up once as a plain View and then cast, because the same view serves both the field
    // and the click method.
    View view = Utils.findRequiredView(source, R.id.btn_fullscreen_iv, "field 'mBtnFullscreen' and method 'onClickFullscreen'");
    target.mBtnFullscreen = Utils.castView(view, R.id.btn_fullscreen_iv, "field 'mBtnFullscreen'", ImageButton.class);
    fullscreenView = view;
    // DebouncingOnClickListener drops clicks that arrive before a reset posted to the main thread
    // runs, so a quick double tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFullscreen(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLoTrinh = null;
    target.mFrameIvLotrinh = null;
    target.mIvLotrinh = null;
    target.mBtnFullscreen = null;

    // Removing the listener stops later clicks from calling back into the fragment once its views
    // are released.
    fullscreenView.setOnClickListener(null);
    fullscreenView = null;
  }
}
