/*
 * The constructor snapshots the keyword field and viewPage on the main thread, so later edits
 * don't change the request. load sends the search GET, and show stores the JSON on SearchActivity
 * and renders it.
 */
package com.velmenix;

import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

/** One page of the search's view tab (type 1, 20 a page); ListenResultTask the listen tab's. */
class ViewResultTask extends OldApiTask {
	final SearchActivity activity;
	private final String keyword;
	private final String type;
	private final int page;
	private final String size;

	ViewResultTask(SearchActivity activity) {
		// For example, viewPage 2 requests the keyword with type 1, page 2 and size 20.
		this(activity, "1", activity.viewPage, "20");
	}

	ViewResultTask(SearchActivity activity, String type, int page, String size) {
		super(activity);
		this.activity = activity;
		this.keyword = ((EditText) activity.findViewById(R.id.txtkeyword)).getText().toString();
		this.type = type;
		this.page = page;
		this.size = size;
	}

	@Override
	JSONObject load() throws Exception {
		return OldApi.get(activity, "api/old/search", "keyword", keyword, "type", type,
				"page", String.valueOf(page), "size", size);
	}

	@Override
	void show(JSONObject result) throws JSONException {
		activity.viewResult = result;
		activity.renderViewPage();
	}
}
