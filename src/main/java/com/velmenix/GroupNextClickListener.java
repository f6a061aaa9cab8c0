/*
 * Holds one provider group's id, mode and title, and on a click starts ContentActivity with them
 * as extras, together with the ProviderActivity's provider and category ids.
 */
package com.velmenix;

import android.content.Intent;
import android.view.View;

/** A provider group's "next" opens the paged content list of that group. */
class GroupNextClickListener implements View.OnClickListener {
	private final ProviderActivity activity;
	private final String groupId;
	private final String mode;
	private final String title;

	GroupNextClickListener(ProviderActivity activity, String groupId, String mode, String title) {
		this.activity = activity;
		this.groupId = groupId;
		this.mode = mode;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ContentActivity.class);
		// The provider and category ids are read at click time, so they are the activity's values
		// when the click happens, not when the listener was built.
		intent.putExtra("provider_id", activity.providerId);
		intent.putExtra("category_id", activity.categoryId);
		// The group id is sent under the genre_id key.
		intent.putExtra("genre_id", groupId);
		intent.putExtra("title", title);
		intent.putExtra("mode", mode);
		activity.startActivity(intent);
	}
}
