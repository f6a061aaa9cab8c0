/*
 * Gives each fragment a TAG set to its runtime class's simple name.
 */
package com.velmenix.ui.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
}
