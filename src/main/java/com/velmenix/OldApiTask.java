/*
 * Base for the older screens' tasks. Subclasses provide load, which runs in the background, and
 * show, which runs on the main thread. onPostExecute hides the activity's loading view, then
 * either calls show or reports the saved error message.
 */
package com.velmenix;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UiUtils;

/** An older screen's request: hides the loading indicator, then shows the reply or the error. */
abstract class OldApiTask extends AsyncTask<Void, Void, JSONObject> {
	private final BaseActivity activity;
	/**
	 * Written in doInBackground and read in onPostExecute. AsyncTask runs these two in that order.
	 */
	private String error;

	OldApiTask(BaseActivity activity) {
		this.activity = activity;
	}

	abstract JSONObject load() throws Exception;

	abstract void show(JSONObject result) throws JSONException;

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			// If load returns null without throwing, that also counts as a failure, and the
			// message shown is null.
			return load();
		} catch (Exception e) {
			error = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Hidden first, so it goes away on every path.
		activity.loadingView.setVisibility(View.GONE);
		if (result == null) {
			UiUtils.showMessage(activity, error);
			return;
		}
		try {
			show(result);
		} catch (JSONException e) {
			UiUtils.showMessage(activity, e.getMessage());
		}
	}
}
