/*
 * Each click starts its own background GET that reports the current contentId with the stored
 * access token. The toast appears only when that call returns without throwing.
 */
package com.velmenix;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

/**
 * Sends an error report for the content and confirms it with a toast once the server took it.
 */
public class ReportClickListener implements View.OnClickListener {
	private final DetailActivity activity;

	public ReportClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The application context outlives the screen, so the toast can still be shown if the
		// activity has closed in the meantime.
		final Context context = activity.getApplicationContext();
		final String id = activity.contentId;
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					OldApi.get(context, "api/old/report", "id", id, "token",
							BaseActivity.accessToken);
					return true;
				} catch (Exception e) {
					// Any failure yields false, and then nothing is shown at all.
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean sent) {
				if (sent) {
					Toast.makeText(context, R.string.txt_report_sent,
							Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
}
