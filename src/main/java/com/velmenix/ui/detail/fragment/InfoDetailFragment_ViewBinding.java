/*
 * Fills InfoDetailFragment's ten view fields with views looked up by id in the inflated layout,
 * and nulls each of them on unbind. ButterKnife.bind in InfoDetailFragment.onCreateView reaches
 * this class. Every field is required, so the layout must contain each id with a matching view
 * type.
 */
package com.velmenix.ui.detail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class InfoDetailFragment_ViewBinding<T extends InfoDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InfoDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id throws with the field's name in the message, so an incomplete layout fails at
    // bind time and not later in bindVod.
    target.mNestedScrollInfo = Utils.findRequiredViewAsType(source, R.id.nested_scroll_info, "field 'mNestedScrollInfo'", NestedScrollView.class);
    target.mTvDescripttion = Utils.findRequiredViewAsType(source, R.id.tv_description_detail, "field 'mTvDescripttion'", ExpandableTextView.class);
    target.mBtnExpandText = Utils.findRequiredViewAsType(source, R.id.btn_expand_text, "field 'mBtnExpandText'", ImageButton.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_nation_vod, "field 'mTvCountry'", TextView.class);
    target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tv_year_vod, "field 'mTvYear'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_time_vod, "field 'mTvDuration'", TextView.class);
    target.mTvTypeVod = Utils.findRequiredViewAsType(source, R.id.tv_type_vod, "field 'mTvTypeVod'", TextView.class);
    target.mTvActor = Utils.findRequiredViewAsType(source, R.id.tv_actor_vod, "field 'mTvActor'", TextView.class);
    target.mRvEpisode = Utils.findRequiredViewAsType(source, R.id.rv_episode_vod, "field 'mRvEpisode'", RecyclerView.class);
    // Bound as a plain ViewGroup, so any container type in the layout satisfies it. bindVod only
    // toggles its visibility.
    target.mLayoutDetailVod = Utils.findRequiredViewAsType(source, R.id.layout_detail_vod, "field 'mLayoutDetailVod'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once. The target is cleared below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNestedScrollInfo = null;
    target.mTvDescripttion = null;
    target.mBtnExpandText = null;
    target.mTvCountry = null;
    target.mTvYear = null;
    target.mTvDuration = null;
    target.mTvTypeVod = null;
    target.mTvActor = null;
    target.mRvEpisode = null;
    target.mLayoutDetailVod = null;

    // Dropping the target reference means later calls can no longer reach the fragment through
    // this binding.
    this.target = null;
  }
}
