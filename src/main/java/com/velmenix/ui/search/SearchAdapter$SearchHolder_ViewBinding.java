/*
 * Fills a search grid cell holder's five view fields from the inflated item layout and releases
 * them in unbind. Lookups throw on a missing id or a wrong view type, and the message names the
 * field. The holder runs ButterKnife.bind in its constructor, which reaches this binding.
 */
package com.velmenix.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

public class SearchAdapter$SearchHolder_ViewBinding<T extends SearchAdapter.SearchHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchAdapter$SearchHolder_ViewBinding(T target, android.view.View source) {
        this.target = target;

        // The icon must be a DynamicHeightImageView because the adapter sets its aspect ratio when
        // configuring each cell.
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon_item, "field 'mIvIcon'", DynamicHeightImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_item, "field 'mTvTitle'", TextView.class);
        target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
        target.mTvCountdownTime = Utils.findRequiredViewAsType(source, R.id.tv_countdown_time, "field 'mTvCountdownTime'", TextView.class);
        target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvIcon = null;
        target.mTvTitle = null;
        target.mIvLock = null;
        target.mTvCountdownTime = null;
        target.mLayoutTitle = null;

        // Clearing target last makes any later unbind throw at the check above.
        this.target = null;
    }
}
