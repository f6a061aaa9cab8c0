/*
 * One class serves two screens, and the constructor used decides which. Each click raises the page
 * counter, shows the loading view and starts a new load task.
 */
package com.velmenix;

import android.view.View;

/** "Next page" of the content screen, or of one tab (1 view, 2 listen) of the search screen. */
class NextPageClickListener implements View.OnClickListener {
	private ContentActivity contentActivity;
	private SearchActivity searchActivity;
	/**
	 * Only used with SearchActivity. Tab 1 is the view tab and 2 is the listen tab; any other
	 * value makes a click do nothing.
	 */
	private int tab;

	NextPageClickListener(ContentActivity activity) {
		this.contentActivity = activity;
	}

	NextPageClickListener(SearchActivity activity, int tab) {
		this.searchActivity = activity;
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		if (contentActivity != null) {
			// The page is raised before the task is built and is not reset if the load fails, so
			// the next click asks for the page after.
			contentActivity.pageIndex++;
			contentActivity.loadingView.setVisibility(View.VISIBLE);
			new ContentLoadTask(contentActivity).execute();
			return;
		}
		if (tab == 1) {
			searchActivity.viewPage++;
			searchActivity.loadingView.setVisibility(View.VISIBLE);
			new ViewResultTask(searchActivity).execute();
		} else if (tab == 2) {
			// ListenResultTask reads listenPage in its constructor, so it must be incremented
			// first.
			searchActivity.listenPage++;
			searchActivity.loadingView.setVisibility(View.VISIBLE);
			new ListenResultTask(searchActivity).execute();
		}
	}
}
