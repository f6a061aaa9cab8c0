/*
 * Looks up the channel image view and the lock icon view in a row view and stores them on a
 * ChannelListHolder, failing if either is absent or of another type. unbind clears those fields
 * and the held target.
 */
package com.velmenix.ui.player.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class ChannelListAdapter$ChannelListHolder_ViewBinding<T extends ChannelListAdapter.ChannelListHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChannelListAdapter$ChannelListHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvChannelList = Utils.findRequiredViewAsType(source, R.id.iv_channel_list, "field 'mIvChannelList'", ImageView.class);
    target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock_list_channel, "field 'mIvLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws here, so each binder is unbound
    // at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvChannelList = null;
    target.mIvLock = null;

    this.target = null;
  }
}
