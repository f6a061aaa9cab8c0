/*
 * Connects an EpisodeHolder's name field to the episode text view of its row, and later clears it.
 * The constructor throws if the row lacks a TextView with that id. unbind nulls the field and
 * drops the holder, so a second unbind throws.
 */
package com.velmenix.ui.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class EpisodeDetailAdapter$EpisodeHolder_ViewBinding<T extends EpisodeDetailAdapter.EpisodeHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EpisodeDetailAdapter$EpisodeHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvEpisode = Utils.findRequiredViewAsType(source, R.id.tv_episode_detail, "field 'mTvEpisode'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvEpisode = null;

    this.target = null;
  }
}
