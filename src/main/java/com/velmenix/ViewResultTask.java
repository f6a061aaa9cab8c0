package com.velmenix;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UiUtils;

/** One page of the search's view tab (type 1, 20 a page). */
class ViewResultTask extends AsyncTask<Void, Void, JSONObject> {
	private final SearchActivity activity;
	private final String keyword;
	private final int page;
	private String error;

	ViewResultTask(SearchActivity activity) {
		this.activity = activity;
		this.keyword = ((EditText) activity.findViewById(R.id.txtkeyword)).getText().toString();
		this.page = activity.viewPage;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			return OldApi.get(activity, "api/old/search", "keyword", keyword, "type", "1",
					"page", String.valueOf(page), "size", "20");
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
		activity.viewResult = result;
		try {
			activity.renderViewPage();
		} catch (JSONException e) {
			UiUtils.showMessage(activity, e.getMessage());
		}
	}
}
