/*
 * An OldApiTask that fetches api/old/category for the provider screen, then stores the groups and
 * banners on ProviderActivity and fills its content.
 */
package com.velmenix;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads a category's groups and banners for the provider screen. */
class ProviderLoadTask extends OldApiTask {
	private final ProviderActivity activity;

	ProviderLoadTask(ProviderActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	JSONObject load() throws Exception {
		// Both ids are read when the task runs in the background, and a null id is sent as "".
		return OldApi.get(activity, "api/old/category", "category_id", activity.categoryId,
				"provider_id", activity.providerId);
	}

	@Override
	void show(JSONObject result) throws JSONException {
		activity.groupData = result;
		// A reply without banners leaves bannerItems null, and ProviderPagerAdapter then shows
		// zero pages.
		activity.bannerItems = result.optJSONArray("banners");
		activity.populateContent();
	}
}
