/*
 * Uses ViewResultTask's request with type 2 and size 24, but stores the reply as the listen result
 * and renders the listen tab.
 */
package com.velmenix;

import org.json.JSONException;
import org.json.JSONObject;

/** One page of the search's listen tab (type 2, 24 a page). */
class ListenResultTask extends ViewResultTask {
	ListenResultTask(SearchActivity activity) {
		// listenPage is read at construction, which is why NextPageClickListener increments it
		// before creating the task.
		super(activity, "2", activity.listenPage, "24");
	}

	@Override
	void show(JSONObject result) throws JSONException {
		activity.listenResult = result;
		activity.renderListenPage();
	}
}
