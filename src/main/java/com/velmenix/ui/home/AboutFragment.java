/*
 * Only inflates fragment_about without attaching it to the container; no views are bound or
 * changed.
 */
package com.velmenix.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmenix.R;
import com.velmenix.ui.base.BaseFragment;

/**
 * Static about and contact text, opened from the drawer.
 */
public class AboutFragment extends BaseFragment {

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public AboutFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
