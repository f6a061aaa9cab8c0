/*
 * Runs one of two requests, depending on which constructor was used. From the player, it fetches
 * the detail of the intent's "id" into AppState.currentContent and then calls bindContent. From
 * the content screen, it fetches one page of the category, provider and genre listing into
 * response and calls showContent.
 */
package com.velmenix;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppState;
import app.util.UiUtils;

/**
 * Content screen: loads one page of a category's items. Player: loads the detail of the item the
 * player was opened for into AppState.instance.currentContent.
 */
class ContentLoadTask extends AsyncTask<Void, Void, JSONObject> {
	/**
	 * Exactly one of these two fields is set, and that field chooses the branch in both methods.
	 */
	private ContentActivity contentActivity;
	private PlayerActivity playerActivity;
	private String error;

	ContentLoadTask(ContentActivity activity) {
		this.contentActivity = activity;
	}

	ContentLoadTask(PlayerActivity activity) {
		this.playerActivity = activity;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			if (playerActivity != null) {
				String id = playerActivity.getIntent().getStringExtra("id");
				return OldApi.get(playerActivity, "api/old/detail", "id", id, "token", BaseActivity.accessToken);
			}
			ContentActivity activity = contentActivity;
			return OldApi.get(activity, "api/old/contents", "category_id", activity.categoryId,
					"provider_id", activity.providerId, "genre_id", activity.genreId,
					"page", String.valueOf(activity.pageIndex), "size", String.valueOf(activity.pageSize));
		} catch (Exception e) {
			// The exception message is kept and shown as a toast on the content screen. The player
			// branch does not use it.
			error = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (playerActivity != null) {
			if (result != null) {
				// A failed load keeps the earlier currentContent, but bindContent still runs.
				AppState.instance.currentContent = result;
			}
			playerActivity.bindContent();
			return;
		}
		// The waiting view is hidden whether or not the load worked.
		contentActivity.loadingView.setVisibility(View.GONE);
		if (result == null) {
			UiUtils.showMessage(contentActivity, error);
			return;
		}
		contentActivity.response = result;
		try {
			contentActivity.showContent();
		} catch (JSONException e) {
			UiUtils.showMessage(contentActivity, e.getMessage());
		}
	}
}
