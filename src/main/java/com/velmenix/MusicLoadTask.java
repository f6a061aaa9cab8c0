/*
 * Fetches api/old/detail for MusicPlayerActivity.contentId in the background. On the main thread
 * it stores the reply and calls showContent.
 */
package com.velmenix;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Loads the detail of MusicPlayerActivity's contentId and shows it; a failed load hides the
 * loading indicator.
 */
public class MusicLoadTask extends AsyncTask<Void, Void, JSONObject> {
	private final MusicPlayerActivity activity;

	public MusicLoadTask(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			// Sends the static access token. A null token is sent as "" by OldApi.
			return OldApi.get(activity, "api/old/detail", "id", activity.contentId,
					"token", BaseActivity.accessToken);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		// hideProgress is only called on failure. On success the indicator is left to showContent.
		if (json == null) {
			activity.hideProgress();
			return;
		}
		activity.contentJson = json;
		activity.showContent();
	}
}
