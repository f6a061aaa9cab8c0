/*
 * Shows a paged grid of items. onCreate reads the provider, category, genre, title and mode
 * extras, sets the page size and the paging listeners, shows the loading view and starts
 * ContentLoadTask. showContent then renders the JSON held in response into grid rows. It clears
 * the list only on page 0, so later pages are appended below. While resumed, the activity is
 * reachable through AppState.AppConfig.contentActivity.
 */
package com.velmenix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppState;

public class ContentActivity extends BaseActivity {

	String categoryId = "";
	String providerId = "";
	String genreId = "";
	private String title = "";
	private String mode = "";

	int pageSize = 20;
	int pageIndex = 0;
	JSONObject response = null;


	private View.OnClickListener createPagingListener() {
		return new NextPageClickListener(this);
	}

	private void bindHeaderTitle(View parent, String name) {
		TextView txtTitle = ((TextView) parent.findViewById(R.id.txttitle));
		txtTitle.setText(name);
		styleTitle(txtTitle);
		Button btnNext = (Button) parent.findViewById(R.id.btn_next);
		btnNext.setVisibility(View.GONE);
	}

	private void populateItems(LinearLayout layout, JSONArray data)
			throws JSONException {
		// Mode "1" lists viewable items, any other mode lists listenable items
		int colSize = 0;
		if (mode.equals("1"))
			colSize = isTablet ? 2 : 4;
		else
			colSize = isTablet ? 3 : 6;
		// Each row holds colSize items, and the loop steps by that count. For example, 20 items in
		// mode "1" on a non-tablet give colSize 4 and rows starting at 0, 4, 8, 12 and 16. The
		// last argument to fillGroupItems is 1 for mode "1" and 2 otherwise.
		for (int i = 0; i < data.length(); i += colSize) {
			int layoutId = -1;
			if (mode.equals("1"))
				layoutId = isTablet ? R.layout.view_rowitem_view
						: R.layout.view_rowitem_view_tab;
			else
				layoutId = isTablet ? R.layout.view_rowitem_listen
						: R.layout.view_rowitem_listen_tab;
			View row = LayoutInflater.from(layout.getContext()).inflate(
					layoutId, layout, false);
			this.fillGroupItems(row, data, i, colSize, mode.equals("1") ? 1 : 2);
			layout.addView(row);
		}
	}

	final void showContent() throws JSONException {
		bindHeaderTitle(findViewById(R.id.home_view_title), title);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_content);
		// Page 0 starts a fresh list; later pages add their rows below the earlier ones.
		if (pageIndex == 0)
			layout.removeAllViews();
		JSONArray data = response.getJSONArray("items");
		LinearLayout panel = (LinearLayout) findViewById(R.id.panel_nextpage);
		// A short page means there is nothing more to load
		if (data == null || data.length() < pageSize) {
			// With pageSize 20, a page of 12 items hides the next-page panel, while a full page of
			// 20 leaves it shown even if nothing follows.
			panel.setVisibility(View.GONE);
		}
		populateItems(layout, data);
		((LinearLayout) findViewById(R.id.home_content))
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		Bundle bundle = getIntent().getExtras();
		providerId = bundle.getString("provider_id");
		categoryId = bundle.getString("category_id");
		genreId = bundle.getString("genre_id");
		title = bundle.getString("title");
		mode = bundle.getString("mode");
		// A missing mode extra falls back to "1", so the mode.equals calls here and in
		// populateItems never see null.
		if (mode == null)
			mode = "1";
		super.initBase();
		if (!mode.equals("1"))
			pageSize = 24;
		LinearLayout nextPanel = (LinearLayout) findViewById(R.id.panel_nextpage);
		Button nextBtn = (Button) findViewById(R.id.btn_nextpage);
		nextPanel.setOnClickListener(this.createPagingListener());
		nextBtn.setOnClickListener(this.createPagingListener());
		((Button) findViewById(R.id.btn_back))
				.setOnClickListener(createBackListener());
		loadingView.setVisibility(View.VISIBLE);
		new ContentLoadTask(this).execute();
	}

	@Override
	public void onDestroy() {
		AppState.AppConfig.contentActivity = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Registered in AppState while resumed and cleared again in onDestroy.
		AppState.AppConfig.contentActivity = this;
		super.onResume();
	}
}
