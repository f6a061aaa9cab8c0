/*
 * Builds the profile's two pager pages from ProfileActivity.profileData. Each page is a scrolling
 * vertical list with one styled text line per entry in the payments or history array. Pages are
 * added to the container and matched back by identity.
 */
package com.velmenix;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/** The profile's two pages: payments (page 0) and history (page 1), one line per entry. */
class ProfilePagerAdapter extends PagerAdapter {
	private final ProfileActivity activity;

	ProfilePagerAdapter(ProfileActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The number of pages is fixed, whether or not any data has loaded.
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ScrollView page = new ScrollView(activity);
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView takes a single child, so the lines go into the LinearLayout rather than
		// into the ScrollView directly.
		page.addView(list);
		// Position 0 reads "payments" and any other position reads "history". If profileData is
		// null or the key is missing, the page is empty.
		JSONArray entries = activity.profileData == null ? null
				: activity.profileData.optJSONArray(position == 0 ? "payments" : "history");
		for (int i = 0; entries != null && i < entries.length(); i++) {
			JSONObject entry = entries.optJSONObject(i);
			// Entries that are not objects are skipped without leaving a blank line.
			if (entry == null) {
				continue;
			}
			// For example, {"date":"d","name":"n","amount":"5"} gives "d - n - 5". Without amount
			// it is "d - n", and missing date or name fields become empty parts.
			String text = entry.optString("date") + " - " + entry.optString("name");
			if (entry.has("amount")) {
				text += " - " + entry.optString("amount");
			}
			TextView line = new TextView(activity);
			line.setText(text);
			// Each line takes the same info style that ProfileActivity applies.
			activity.setInfoStyle(line);
			list.addView(line);
		}
		container.addView(page);
		// The page must be both added and returned, because isViewFromObject compares it to the
		// returned object.
		return page;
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
