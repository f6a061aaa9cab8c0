/*
 * Links an EntertaimentFragment to its layout by finding the RecyclerView by id and storing it in
 * mRvEntertaiment. unbind clears that field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.velmenix.ui.entertaiment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenix.R;

public class EntertaimentFragment_ViewBinding<T extends EntertaimentFragment> implements Unbinder {
    protected T target;

    @UiThread
    public EntertaimentFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRvEntertaiment = Utils.findRequiredViewAsType(source, R.id.rv_entertaiment, "field 'mRvEntertaiment'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvEntertaiment = null;

        this.target = null;
    }
}
