/*
 * Builds each schedule page on demand: a ScrollView holding a vertical list with one row per entry
 * of timelines[position].timeline. Each row shows the image, the start and end times, the name and
 * the description, and opens its link through ItemClickListener. getCount must agree with the
 * number of timelines in detail.
 */
package com.velmenix;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppState;
import app.util.UiUtils;

/**
 * Pages of the live schedule on DetailActivity: page i lists the entries of timelines[i].
 */
public class DetailSchedulePagerAdapter extends PagerAdapter {
	private final DetailActivity activity;
	private final Context context;

	public DetailSchedulePagerAdapter(DetailActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The page count comes from scheduleCount, not from the length of the JSON array.
		return activity.scheduleCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ScrollView page = new ScrollView(context);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		page.addView(list);
		try {
			// A missing key throws a JSONException and stops the loop. The rows already added stay
			// on the page.
			JSONArray timeline = activity.detail.getJSONArray("timelines")
					.getJSONObject(position).getJSONArray("timeline");
			for (int i = 0; i < timeline.length(); i++) {
				list.addView(createRow(list, timeline.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// A page without entries stays empty
		}
		container.addView(page);
		// The page view is itself the key object, which is why isViewFromObject compares by
		// identity.
		return page;
	}

	private View createRow(LinearLayout list, JSONObject item) throws JSONException {
		// Passing the list with attach set to false gives the row the list's layout params without
		// adding it yet.
		View row = LayoutInflater.from(context).inflate(R.layout.view_item_timeline,
				list, false);
		ImageView image = (ImageView) row.findViewById(R.id.image1);
		TextView time = (TextView) row.findViewById(R.id.txttitle1);
		TextView name = (TextView) row.findViewById(R.id.txttitle2);
		TextView description = (TextView) row.findViewById(R.id.txttitle3);
		activity.loadImage(image, item.getString("image").replace("wxh",
				AppState.AppConfig.scheduleImageSize));
		// Each time goes through UiUtils.formatTime. For example, a value ending in " 08:30:00"
		// shows "08:30:00".
		time.setText(UiUtils.formatTime(item.getString("start")) + " - "
				+ UiUtils.formatTime(item.getString("end")));
		name.setText(item.getString("name"));
		// A null or missing description or link becomes "".
		description.setText(item.isNull("description") ? "" : item
				.getString("description"));
		String link = item.isNull("link") ? "" : item.getString("link");
		row.setOnClickListener(new ItemClickListener(activity, link,
				item.getString("name"), 0));
		return row;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
