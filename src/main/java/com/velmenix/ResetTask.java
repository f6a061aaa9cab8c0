/*
 * Sends one GET with the stored access token on a background thread. The result and any exception
 * are dropped.
 */
package com.velmenix;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Clears the user's open play on the server (fire and forget).
 */
public class ResetTask extends AsyncTask<Void, Void, Void> {
	private final Context context;

	public ResetTask(BaseActivity activity) {
		// Only the application context is kept, not the screen itself.
		context = activity.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			OldApi.get(context, "api/old/log/reset", "token", BaseActivity.accessToken);
		} catch (Exception e) {
			// Ignore
		}
		return null;
	}
}
