package com.velmenix;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

import app.util.UiUtils;

/** Registers a new user; the reply signs them in (the one session) and the screen closes. */
class RegisterTask extends AsyncTask<String, Void, JSONObject> {
	private final RegisterActivity activity;
	private String username = "";
	private String error;

	RegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		username = params[0];
		try {
			return OldApi.post(activity, "api/old/register", "username", params[0], "password", params[1]);
		} catch (Exception e) {
			error = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (result != null && result.optInt("code", 1) == 0) {
			BaseActivity.accessToken = result.optString("access_token");
			String name = result.isNull("display_name") ? "" : result.optString("display_name");
			BaseActivity.displayName = name.isEmpty() ? username : name;
			activity.finish();
		} else {
			activity.loadingView.setVisibility(View.GONE);
			UiUtils.showMessage(activity, result != null ? result.optString("message") : error);
		}
	}
}
