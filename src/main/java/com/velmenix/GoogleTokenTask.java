/*
 * Builds a token off the main thread by prefixing the first parameter with "google:". On the main
 * thread it stores the token in AppState.AppConfig.socialToken and finishes GooglePlusActivity.
 */
package com.velmenix;

import android.os.AsyncTask;

import app.core.AppState;

/**
 * Google sign-in stand-in: hands the signed-in account's token to the login screen, then closes
 * the Google screen (the login screen resumes and runs the social login).
 */
class GoogleTokenTask extends AsyncTask<String, Void, String> {
	private final GooglePlusActivity activity;

	GoogleTokenTask(GooglePlusActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// The caller must pass at least one parameter; with none, params[0] throws.
		return "google:" + params[0];
	}

	@Override
	protected void onPostExecute(String token) {
		AppState.AppConfig.socialToken = token;
		activity.finish();
	}
}
