/*
 * Sends api/old/log/play with a content id and the static access token in the background. The
 * reply and any failure are ignored.
 */
package com.velmenix;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Logs the play of one content id for the signed-in user (fire and forget).
 */
public class PlaybackLogTask extends AsyncTask<String, Void, Void> {
	private final Context context;

	public PlaybackLogTask(BaseActivity activity) {
		// Keeps the application context instead of the activity, so the task holds no reference to
		// the screen.
		context = activity.getApplicationContext();
	}

	@Override
	protected Void doInBackground(String... ids) {
		try {
			// The caller must pass the content id as the first argument.
			OldApi.get(context, "api/old/log/play", "id", ids[0], "token",
					BaseActivity.accessToken);
		} catch (Exception e) {
			// Ignore
		}
		return null;
	}
}
