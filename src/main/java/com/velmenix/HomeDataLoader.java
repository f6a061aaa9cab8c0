/*
 * Fetches api/old/home through OldApi on a background thread, and any failure there becomes null.
 * On the main thread it stores the reply and its banners array on HomeActivity, hides the loading
 * view and then renders.
 */
package com.velmenix;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

/** Loads the older home's sections and banners. */
class HomeDataLoader extends AsyncTask<Void, Void, JSONObject> {
	private final HomeActivity activity;

	HomeDataLoader(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			return OldApi.get(activity, "api/old/home");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		activity.homeData = result;
		// On a null result bannerItems is also null, so HomePagerAdapter reports zero pages.
		activity.bannerItems = result == null ? null : result.optJSONArray("banners");
		activity.loadingView.setVisibility(View.GONE);
		// This call is reached even after a failed load, when homeData is null.
		activity.showHomeContent();
	}
}
