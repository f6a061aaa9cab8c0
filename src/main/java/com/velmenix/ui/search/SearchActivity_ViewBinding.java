/*
 * Fills the search activity's four view fields from its layout with ButterKnife lookups and clears
 * them in unbind. Each lookup throws if its id is missing or the view has another type. unbind
 * throws if the bindings were already cleared.
 */
package com.velmenix.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.lufficc.stateLayout.StateLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;


    @UiThread
    public SearchActivity_ViewBinding(T target, android.view.View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mRvSearch'", RecyclerView.class);
        target.mIvLogoToolbar = Utils.findRequiredViewAsType(source, R.id.iv_logo_toolbar, "field 'mIvLogoToolbar'", ImageView.class);
        target.mStateLayoutSearch = Utils.findRequiredViewAsType(source, R.id.state_layout_search, "field 'mStateLayoutSearch'", StateLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so this check makes a second call fail
        // rather than write into an activity that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mRvSearch = null;
        target.mIvLogoToolbar = null;
        target.mStateLayoutSearch = null;

        this.target = null;
    }
}
