/*
 * parentId and isParent are fixed for the adapter's life; only the category list can change,
 * through setItems. Each page gets a fresh bundle holding the parent id and flags, together with
 * the category at its position.
 */
package com.velmenix.ui.entertaiment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import unnamed.ChannelGroup;

/**
 * One page per category of a parent: each page is an EntertaimentFragment, titled with the
 * category name.
 */
public class EntertaimentPagerAdapter extends FragmentStatePagerAdapter {
    private List<ChannelGroup> items;
    private int parentId;
    private boolean isParent;

    public EntertaimentPagerAdapter(FragmentManager fm, List<ChannelGroup> items, int parentId, boolean isParent) {
        super(fm);
        this.items = items;
        this.parentId = parentId;
        this.isParent = isParent;
    }

    /**
     * notifyDataSetChanged makes the pager re-read getCount and the titles from the new list.
     */
    public void setItems(List<ChannelGroup> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(EntertaimentFragment.EXTRA_ID, parentId);
        // isParent true marks the pages as categories, and false marks them as channels inside a
        // provider, so exactly one of the two flags is always true.
        bundle.putBoolean(EntertaimentFragment.EXTRA_IS_CATEGORY, isParent);
        // A provider's pages hold its channels.
        bundle.putBoolean(EntertaimentFragment.EXTRA_IS_CHANNEL_IN_PROVIDER, !isParent);
        return EntertaimentFragment.newInstance(items.get(position), bundle);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getName();
    }
}
