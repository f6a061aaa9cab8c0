/*
 * Fills a plain TextView built in code rather than one inflated from a layout.
 */
package com.velmenix.ui.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the "message" argument as plain text.
 */
public class DetailFragment extends Fragment {

    /**
     * The arguments bundle must come in through here, because getArguments() is null otherwise and
     * onCreateView would fail. The framework keeps the bundle when it recreates the fragment.
     */
    public static DetailFragment newInstance(Bundle args) {
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(getArguments().getString("message"));
        return view;
    }
}
