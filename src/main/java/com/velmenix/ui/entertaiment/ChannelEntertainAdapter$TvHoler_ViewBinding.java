/*
 * Binds a row holder of ChannelEntertainAdapter to its item view: the constructor looks up the
 * icon and lock images by id and stores them in the holder's fields, and unbind clears both fields
 * and the target.
 */
package com.velmenix.ui.entertaiment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;
import com.velmenix.widgets.DynamicHeightImageView;

public class ChannelEntertainAdapter$TvHoler_ViewBinding<T extends ChannelEntertainAdapter.TvHoler> implements Unbinder {
    protected T target;

    @UiThread
    public ChannelEntertainAdapter$TvHoler_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon_item_en, "field 'mIvIcon'", DynamicHeightImageView.class);
        target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock_en, "field 'mIvLock'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice; the second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvIcon = null;
        target.mIvLock = null;

        this.target = null;
    }
}
