/*
 * Runs two blank-keyword searches in the background: type 1 for the view tab and type 2 for the
 * listen tab. It then hides the loading view and renders each tab that got a reply. It fills the
 * same SearchActivity fields that the per-page tasks use.
 */
package com.velmenix;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/** On opening the search screen: page 0 of both tabs for an empty keyword. */
class InitialLoadTask extends AsyncTask<Void, Void, JSONObject[]> {
	private final SearchActivity activity;

	InitialLoadTask(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject[] doInBackground(Void... params) {
		JSONObject[] results = new JSONObject[2];
		// Both requests share one try block. If the first throws, the second is never sent and
		// both slots stay null. If only the second throws, the first reply is kept.
		try {
			// The page sizes differ: 20 for the view tab and 24 for the listen tab, which matches
			// what ListenResultTask later requests.
			results[0] = OldApi.get(activity, "api/old/search", "keyword", "", "type", "1", "page", "0", "size", "20");
			results[1] = OldApi.get(activity, "api/old/search", "keyword", "", "type", "2", "page", "0", "size", "24");
		} catch (Exception e) {
			// a failed load leaves the lists empty
		}
		return results;
	}

	@Override
	protected void onPostExecute(JSONObject[] results) {
		// Hidden before rendering, so the indicator goes away even when both results are null.
		activity.loadingView.setVisibility(View.GONE);
		// A JSONException from renderViewPage also skips rendering the listen tab.
		try {
			if (results[0] != null) {
				activity.viewResult = results[0];
				activity.renderViewPage();
			}
			if (results[1] != null) {
				activity.listenResult = results[1];
				activity.renderListenPage();
			}
		} catch (JSONException e) {
			// keeps what was rendered
		}
	}
}
