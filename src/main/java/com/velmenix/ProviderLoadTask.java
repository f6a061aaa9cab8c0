package com.velmenix;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UiUtils;

/** Loads a category's groups and banners for the provider screen. */
class ProviderLoadTask extends AsyncTask<Void, Void, JSONObject> {
	private final ProviderActivity activity;
	private String error;

	ProviderLoadTask(ProviderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			return OldApi.get(activity, "api/old/category", "category_id", activity.categoryId,
					"provider_id", activity.providerId);
		} catch (Exception e) {
			error = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		activity.loadingView.setVisibility(View.GONE);
		if (result == null) {
			UiUtils.showMessage(activity, error);
			return;
		}
		activity.groupData = result;
		activity.items = result.optJSONArray("banners");
		try {
			activity.populateContent();
		} catch (JSONException e) {
			UiUtils.showMessage(activity, e.getMessage());
		}
	}
}
