/*
 * Fetches api/old/profile with the static access token. Only a reply with status 1 is stored and
 * shown; anything else goes to onCheckResult(false).
 */
package com.velmenix;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

/** Loads the signed-in user's profile; a rejected session closes the screen. */
class ProfileLoadTask extends AsyncTask<Void, Void, JSONObject> {
	private final ProfileActivity activity;

	ProfileLoadTask(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			// A null token is sent as an empty token parameter.
			return OldApi.get(activity, "api/old/profile", "token", BaseActivity.accessToken);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		activity.loadingView.setVisibility(View.GONE);
		// A failed request and a status other than 1 end up in the same place.
		if (result != null && result.optInt("status") == 1) {
			activity.profileData = result;
			activity.populateProfile();
		} else {
			activity.onCheckResult(false);
		}
	}
}
