/*
 * createView builds a full-size ImageView and remembers it in the field, and UpdateUI then loads
 * the banner's image into that same view. A holder therefore serves one page at a time, and
 * createView must run before UpdateUI.
 */
package com.velmenix.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.freegeek.android.materialbanner.holder.Holder;
import com.velmenix.R;

import unnamed.HomeBanner;
import unnamed.ImageLoader;

/**
 * One banner page: the banner's image, cropped to fill.
 */
public class BannerViewCreator implements Holder<HomeBanner> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, HomeBanner data) {
        // The placeholder shows until the image has loaded.
        ImageLoader.with(context).load(data.getImageUrl())
                .placeholder(R.drawable.hplus_banner_holder_640_360)
                .into(imageView);
    }
}
