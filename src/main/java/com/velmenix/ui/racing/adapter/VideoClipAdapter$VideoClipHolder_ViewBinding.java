/*
 * Finds the thumbnail, title and play button views of a video clip row and stores them on a
 * VideoClipHolder, throwing if any id is missing or a view is of another type. unbind nulls all
 * three fields and the target so the holder drops its view references. It throws if called again
 * once the target is cleared.
 */
package com.velmenix.ui.racing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

public class VideoClipAdapter$VideoClipHolder_ViewBinding<T extends VideoClipAdapter.VideoClipHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VideoClipAdapter$VideoClipHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_video_clips, "field 'mIvIcon'", DynamicHeightImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_video_clip_racing, "field 'mTvTitle'", TextView.class);
    target.mBtnIconPlay = Utils.findRequiredViewAsType(source, R.id.btn_icon_play_racing, "field 'mBtnIconPlay'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mBtnIconPlay = null;

    this.target = null;
  }
}
