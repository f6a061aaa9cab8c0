/*
 * The banner stub calls createView, then UpdateUI, for each page.
 */
package com.freegeek.android.materialbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the banner library's page holder: makes one page view and fills it with its item.
 * The app's page holder (made by its holder factory) implements it.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
