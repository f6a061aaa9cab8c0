/*
 * Binds PlayerFragment's annotated views and click handlers for ButterKnife. The constructor finds
 * each required view in the inflated layout, stores it in the fragment's field and attaches
 * debounced click listeners that call onFullscreen, onBack and onShare. unbind undoes this by
 * nulling the fields and removing the listeners, and may run only once.
 */
package com.velmenix.ui.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.velmenix.R;

/**
 * Generic over T so the same binding also serves subclasses of PlayerFragment.
 */
public class PlayerFragment_ViewBinding<T extends PlayerFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View fullscreenView;

  private View backView;

  private View shareView;

  @UiThread
  public PlayerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails at once with an exception that names the field.
    target.mControlTop = Utils.findRequiredViewAsType(source, R.id.control_player_top, "field 'mControlTop'", ViewGroup.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_player, "field 'mTvTitle'", TextView.class);
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'simpleExoPlayerView'", SimpleExoPlayerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading_player, "field 'pbLoading'", ProgressBar.class);
    target.mLayoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'mLayoutTime'", ViewGroup.class);
    target.mLayoutCenter = Utils.findRequiredViewAsType(source, R.id.layout_center_control, "field 'mLayoutCenter'", ViewGroup.class);
    // The fullscreen button is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_fullscreen, "field 'mBtnFullscreen' and method 'onFullscreen'");
    target.mBtnFullscreen = Utils.castView(view, R.id.btn_fullscreen, "field 'mBtnFullscreen'", ImageButton.class);
    fullscreenView = view;
    // The debouncing listener drops a click that follows another before it has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullscreen(p0);
      }
    });
    target.mRvChannelList = Utils.findRequiredViewAsType(source, R.id.rv_channel_list_player, "field 'mRvChannelList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back_player, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_player, "method 'onShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the last step nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mControlTop = null;
    target.mTvTitle = null;
    target.simpleExoPlayerView = null;
    target.pbLoading = null;
    target.mLayoutTime = null;
    target.mLayoutCenter = null;
    target.mBtnFullscreen = null;
    target.mRvChannelList = null;

    // Removing the listeners drops their references to the fragment.
    fullscreenView.setOnClickListener(null);
    fullscreenView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
