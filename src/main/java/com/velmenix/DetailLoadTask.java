/*
 * Fetches the detail of contentId with the session token, stores it in detail and fills the
 * screen.
 */
package com.velmenix;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

/**
 * Loads the detail of DetailActivity's contentId and hands it to populateDetail. A failed load
 * only hides the loading indicator.
 */
public class DetailLoadTask extends AsyncTask<Void, Void, JSONObject> {
	private final DetailActivity activity;

	public DetailLoadTask(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			return OldApi.get(activity, "api/old/detail", "id", activity.contentId,
					"token", BaseActivity.accessToken);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		// The loading view is hidden before the result is checked, so a failed load only removes
		// the indicator.
		activity.loadingView.setVisibility(View.GONE);
		if (json != null) {
			activity.detail = json;
			try {
				activity.populateDetail();
			} catch (Exception e) {
				// The screen keeps what was filled before the bad key
			}
		}
	}
}
