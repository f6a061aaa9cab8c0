/*
 * onPreExecute clears the pending login type on the main thread, doInBackground runs request, and
 * onPostExecute reads the JSON reply. A reply with code 0 stores the access token and display name
 * in BaseActivity's static fields. Any other reply hides the loading view and shows either the
 * server's message or the exception's message. A subclass swaps request for its own call.
 */
package com.velmenix;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

import app.core.AppState;
import app.util.UiUtils;

/**
 * Signs in with a Google or Facebook account (account, token, provider). The pending social login
 * is cleared first; on success the older home refreshes its header, any other screen closes.
 * RegisterTask signs in the same way from its own request.
 */
class SocialLoginTask extends AsyncTask<String, Void, JSONObject> {
	final BaseActivity activity;
	/**
	 * Taken from params[0] and used as the display name when the reply has none.
	 */
	private String account = "";
	private String error;

	SocialLoginTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		AppState.instance.loginType = null;
	}

	JSONObject request(String... params) throws Exception {
		return OldApi.post(activity, "api/old/social_login", "account", params[0], "token", params[1],
				"provider", params[2]);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		account = params[0];
		try {
			return request(params);
		} catch (Exception e) {
			error = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// A missing code counts as 1, which is a failure. For example,
		// {"code":0,"display_name":null} signs in under the account string.
		if (result != null && result.optInt("code", 1) == 0) {
			BaseActivity.accessToken = result.optString("access_token");
			String name = result.isNull("display_name") ? "" : result.optString("display_name");
			BaseActivity.displayName = name.isEmpty() ? account : name;
			if (activity instanceof HomeActivity) {
				activity.updateHeader();
			} else {
				activity.finish();
			}
		} else {
			if (activity.loadingView != null) {
				activity.loadingView.setVisibility(View.GONE);
			}
			UiUtils.showMessage(activity, result != null ? result.optString("message") : error);
		}
	}
}
