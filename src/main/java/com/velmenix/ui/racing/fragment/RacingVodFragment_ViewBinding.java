/*
 * Looks up the views of a racing video fragment's layout using ButterKnife helpers. It stores them
 * in the fragment's fields and wires four buttons to the fragment's click handlers. The
 * constructor does every lookup at once against the given root view. unbind reverses this: it
 * clears the fields, then detaches the listeners through the four private View fields, then drops
 * the target reference. unbind works once after construction; a second call finds target null and
 * throws.
 */
package com.velmenix.ui.racing.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.velmenix.R;

/**
 * T is the fragment type whose package-visible fields receive the views. target stays set from
 * construction until unbind clears it.
 */
public class RacingVodFragment_ViewBinding<T extends RacingVodFragment> implements Unbinder {
    protected T target;

    /**
     * Kept from the constructor so unbind can reach each clicked view after the fragment's own
     * fields are cleared. The share button has no fragment field, so sharePlayerView is its only
     * reference here.
     */
    private android.view.View liveVideoClipView;
    private android.view.View fullscreenView;
    private android.view.View backPlayerView;
    private android.view.View sharePlayerView;

    @UiThread
    public RacingVodFragment_ViewBinding(final T target, android.view.View source) {
        this.target = target;

        // Each findRequired call throws if the id is absent from source or the view has another
        // type. The quoted text only names the field or method in that error message.
        target.mFrVideo = Utils.findRequiredViewAsType(source, R.id.frame_video_racing, "field 'mFrVideo'", FrameLayout.class);
        android.view.View view;
        view = Utils.findRequiredView(source, R.id.btn_live_video_clip_racing, "field 'mBtnLiveVideoClip' and method 'onClickLiveState'");
        target.mBtnLiveVideoClip = Utils.castView(view, R.id.btn_live_video_clip_racing, "field 'mBtnLiveVideoClip'", Button.class);
        liveVideoClipView = view;
        // The debouncing listener drops repeat clicks until the main thread re-enables clicking,
        // so a quick double tap calls onClickLiveState once. The anonymous class captures target,
        // which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLiveState(p0);
            }
        });
        target.mRvRacing = Utils.findRequiredViewAsType(source, R.id.rv_racing_video_clip, "field 'mRvRacing'", RecyclerView.class);
        target.mControlTop = Utils.findRequiredViewAsType(source, R.id.control_player_top, "field 'mControlTop'", ViewGroup.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_player, "field 'mTvTitle'", TextView.class);
        target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view_racing, "field 'simpleExoPlayerView'", SimpleExoPlayerView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading_player_racing, "field 'pbLoading'", ProgressBar.class);
        target.mLayoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'mLayoutTime'", ViewGroup.class);
        target.mLayoutCenter = Utils.findRequiredViewAsType(source, R.id.layout_center_control, "field 'mLayoutCenter'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.btn_fullscreen_racing, "field 'mBtnFullscreen' and method 'onFullscreen'");
        target.mBtnFullscreen = Utils.castView(view, R.id.btn_fullscreen_racing, "field 'mBtnFullscreen'", ImageButton.class);
        fullscreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFullscreen(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back_player, "field 'mBtnBackPlayer' and method 'onBackPlayer'");
        target.mBtnBackPlayer = Utils.castView(view, R.id.btn_back_player, "field 'mBtnBackPlayer'", ImageButton.class);
        backPlayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPlayer(p0);
            }
        });
        // This button has a click handler but no fragment field, so only the listener is attached
        // and the view is kept here.
        view = Utils.findRequiredView(source, R.id.btn_share_player, "method 'onSharePlayerRacing'");
        sharePlayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSharePlayerRacing(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of dereferencing the view fields, which are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFrVideo = null;
        target.mBtnLiveVideoClip = null;
        target.mRvRacing = null;
        target.mControlTop = null;
        target.mTvTitle = null;
        target.simpleExoPlayerView = null;
        target.pbLoading = null;
        target.mLayoutTime = null;
        target.mLayoutCenter = null;
        target.mBtnFullscreen = null;
        target.mBtnBackPlayer = null;

        // Removing each listener drops the view's reference to the captured fragment. A view that
        // outlives the fragment then neither keeps it alive nor calls into it.
        liveVideoClipView.setOnClickListener(null);
        liveVideoClipView = null;
        fullscreenView.setOnClickListener(null);
        fullscreenView = null;
        backPlayerView.setOnClickListener(null);
        backPlayerView = null;
        sharePlayerView.setOnClickListener(null);
        sharePlayerView = null;

        this.target = null;
    }
}
