/*
 * Builds one ImageView per banner page, taking the items from items(). Each page loads its image
 * and opens DetailActivity on a tap. Page views are added to the container and then matched back
 * by identity, so ViewPager can reuse and remove them. ProviderPagerAdapter reuses all of this
 * with its own items.
 */
package com.velmenix;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppState;

/** Banner pages of the older home: one image per banner item, a tap opens its detail. */
class HomePagerAdapter extends PagerAdapter {
	private final BaseActivity activity;

	HomePagerAdapter(BaseActivity activity, Context context) {
		this.activity = activity;
	}

	/**
	 * Casts the activity to HomeActivity, so this base version needs a HomeActivity.
	 * ProviderPagerAdapter overrides this method, so the cast is never reached for it.
	 */
	JSONArray items() {
		return ((HomeActivity) activity).bannerItems;
	}

	@Override
	public int getCount() {
		// A null array, either not loaded yet or a failed load, gives zero pages.
		return items() == null ? 0 : items().length();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(activity);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// optJSONObject gives null for a missing or non-object entry, and such a page stays an
		// empty image with no tap action.
		final JSONObject item = items().optJSONObject(position);
		if (item != null) {
			// The "wxh" placeholder in the image URL is replaced with
			// AppState.instance.posterSize. A banner without an image passes "" to loadImage.
			activity.loadImage(view, item.optString("image", "").replace("wxh", AppState.instance.posterSize));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, DetailActivity.class);
					// A banner without an id sends "" as the detail id.
					intent.putExtra("id", item.optString("id"));
					activity.startActivity(intent);
				}
			});
		}
		// The view must be both added and returned, because isViewFromObject matches pages by
		// comparing them to the returned object.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
