/*
 * instantiateItem builds a fresh ImageView for each page and returns that view as the page's key
 * object. isViewFromObject compares the key by identity, and destroyItem removes it. The list is
 * read as given, so changing it requires notifyDataSetChanged.
 */
package com.velmenix.ui.racing.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmenix.ui.racing.fragment.RacingDataFragment;

import java.util.List;

import unnamed.ImageItem;
import unnamed.ImageLoader;

/**
 * One page per racing image. A tap on a page reports its position and image link.
 */
public class FullscreenImagePagerAdapter extends PagerAdapter {
    private List<ImageItem> items;
    private RacingDataFragment.OnImageClickListener listener;

    public FullscreenImagePagerAdapter(List<ImageItem> items, RacingDataFragment.OnImageClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position and item are final so the click listener can capture them for this page.
        final ImageItem item = items.get(position);
        ImageView imageView = new ImageView(container.getContext());
        ImageLoader.with(container.getContext())
                .load(item.getImageUrl())
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onImageClick(position, item.getImageUrl());
            }
        });
        // The page is added to the container here, as PagerAdapter expects, and destroyItem undoes
        // it.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view itself, so it can be removed directly.
        container.removeView((View) object);
    }
}
