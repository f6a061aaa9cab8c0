package com.velmenix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppState;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.UiUtils;

/**
 * Search screen with two tabs, view and listen. Each tab keeps its own page counter, page size and
 * last result, so the two result lists are paged independently.
 */
public class SearchActivity extends BaseActivity {
	int viewPage = 0;
	int listenPage = 0;
	/**
	 * A page with fewer items than its page size counts as the last one, and the tab's next-page
	 * panel is hidden; a full page shows it again.
	 */
	private final int viewPageSize = 20;
	private final int listenPageSize = 24;

	JSONObject viewResult = null;
	JSONObject listenResult = null;
	private View.OnClickListener createSearchListener() {
		return new SearchClickListener(this);
	}

	private View.OnKeyListener createKeyListener() {
		return new SearchKeyListener(this);
	}

	/**
	 * Hides the keyboard and starts the view and listen searches,
	 * or asks for a keyword when none was entered.
	 */
	final void startSearch() {
		EditText txtsearch = (EditText) findViewById(R.id.txtkeyword);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtsearch.getWindowToken(), 0);
		String searchKey = txtsearch.getText().toString();
		// Only an exactly empty keyword is rejected; whitespace-only text still starts a search.
		if (searchKey.equals("")) {
			UiUtils.showMessage(this, getString(R.string.please_enter_search));
		} else {
			loadingView.setVisibility(View.VISIBLE);
			// Both searches start together. Each task fills its own result field for its own
			// render method.
			new ViewResultTask(this).execute();
			new ListenResultTask(this).execute();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		super.initBase();

		Button btnsearch = (Button) findViewById(R.id.btn_search);
		btnsearch.setOnClickListener(createSearchListener());

		LinearLayout panelView = (LinearLayout) findViewById(R.id.main_content_view);
		LinearLayout panelListen = (LinearLayout) findViewById(R.id.main_content_listen);

		// Both panels use the same ids for the next-page views, so each lookup is scoped to its
		// own panel rather than to the activity.
		LinearLayout panelNextPageView = (LinearLayout) panelView.findViewById(R.id.panel_nextpage);
		Button lblNextPageView = (Button) panelView.findViewById(R.id.btn_nextpage);
		LinearLayout panelNextPageListen = (LinearLayout) panelListen.findViewById(R.id.panel_nextpage);
		Button lblNextPageListen = (Button) panelListen.findViewById(R.id.btn_nextpage);

		//Next page handlers: 1 = view tab, 2 = listen tab
		panelNextPageView.setOnClickListener(nextPageListener(1));
		lblNextPageView.setOnClickListener(nextPageListener(1));
		panelNextPageListen.setOnClickListener(nextPageListener(2));
		lblNextPageListen.setOnClickListener(nextPageListener(2));

		//Back button handler
		Button btnback = (Button) findViewById(R.id.btn_back);
		btnback.setOnClickListener(createBackListener());

		//Handler the tabs
		LinearLayout tabview = (LinearLayout) findViewById(R.id.ll_view);
		LinearLayout tabListen = (LinearLayout) findViewById(R.id.ll_listen);
		tabview.setOnClickListener(tabListener(1));
		tabListen.setOnClickListener(tabListener(2));

		//Handle the enter key press in the edit text
		EditText edittext = (EditText) findViewById(R.id.txtkeyword);
		edittext.setOnKeyListener(createKeyListener());

		applyFont((EditText) findViewById(R.id.txtkeyword));

		TextView txtView = (TextView) findViewById(R.id.txt_view);
		TextView txtListen = (TextView) findViewById(R.id.txt_listen);

		applyFont(txtView);
		applyFont(txtListen);


		//Always start on the view tab
		selectTab(1);

		new InitialLoadTask(this).execute();
	}

	/**
	 * Select tab and show the corresponding area
	 * @param selectedTab 1 for the view tab, 2 for the listen tab
	 */
	void selectTab(int selectedTab) {
		View panelView = findViewById(R.id.main_content_view);
		View panelListen = findViewById(R.id.main_content_listen);

		LinearLayout tabview = (LinearLayout) findViewById(R.id.ll_view);
		LinearLayout tabListen = (LinearLayout) findViewById(R.id.ll_listen);

		TextView txtView = (TextView) findViewById(R.id.txt_view);
		TextView txtListen = (TextView) findViewById(R.id.txt_listen);

		panelView.setVisibility(selectedTab == 1 ? View.VISIBLE : View.GONE);
		// The listen panel shows only for tab 2, so a value other than 1 or 2 hides both panels.
		panelListen.setVisibility(selectedTab != 2 ? View.GONE : View.VISIBLE);

		tabview.setBackgroundResource(selectedTab == 1 ? R.drawable.bg_tab_active : R.drawable.bg_tab);
		tabListen.setBackgroundResource(selectedTab == 2 ? R.drawable.bg_tab_active : R.drawable.bg_tab);

		txtView.setTextColor(getResources().getColor(selectedTab == 1 ? R.color.panel_info_border : R.color.panel_info_border_inactive));
		txtListen.setTextColor(getResources().getColor(selectedTab == 2 ? R.color.panel_info_border : R.color.panel_info_border_inactive));

	}
	
	/**
	 * Create the listener for a press on a tab
	 * @param tab 1 for the view tab, 2 for the listen tab
	 * @return
	 */
	private View.OnClickListener tabListener(final int tab) {
		return new TabClickListener(this, tab);
	}

	/**
	 * Create action when user touch next page
	 * @param selectedTab 1 for the view tab, 2 for the listen tab
	 */
	private View.OnClickListener nextPageListener(final int selectedTab) {
		return new NextPageClickListener(this, selectedTab);
	}
	
	//Render row page for view panel
	final void renderViewPage() throws JSONException {
		LinearLayout panelView = (LinearLayout) findViewById(R.id.main_content_view);
		LinearLayout content = (LinearLayout) findViewById(R.id.ll_content_view);


		// Page 0 starts a fresh result list by clearing the old rows; later pages append below the
		// existing ones.
		if (viewPage == 0) {
			content.removeAllViews();
		}

		// getJSONArray throws JSONException when "items" is missing or is not an array.
		JSONArray arrs = viewResult.getJSONArray("items");

		// The server message is shown only for an empty page. getString throws if "message" is
		// absent.
		if (
				(arrs == null || arrs.length() == 0) 
				&& !viewResult.getString("message").isEmpty()
			) {
			UiUtils.showMessage(this, viewResult.getString("message"));
		}

		LinearLayout panelLoading = (LinearLayout) panelView.findViewById(R.id.panel_nextpage);
		// A full page of exactly 20 items shows the panel, even if no further page exists.
		if (arrs == null || arrs.length() < viewPageSize) {
			panelLoading.setVisibility(View.GONE);
		} else {
			panelLoading.setVisibility(View.VISIBLE);
		}

		renderRows(content, arrs, 1);

		LinearLayout home_content = (LinearLayout) findViewById(R.id.home_content);
		home_content.setVisibility(View.VISIBLE);
	}
	
	//Render row page for listen panel
	final void renderListenPage() throws JSONException {

		LinearLayout panelListen = (LinearLayout) findViewById(R.id.main_content_listen);
		LinearLayout content = (LinearLayout) findViewById(R.id.ll_content_listen);

		if (listenPage == 0) {
			content.removeAllViews();
		}

		// Unlike the view tab, an empty listen page shows no message.
		JSONArray arrs = listenResult.getJSONArray("items");

		LinearLayout panelLoading = (LinearLayout) panelListen.findViewById(R.id.panel_nextpage);
		if (arrs == null || arrs.length() < listenPageSize) {
			panelLoading.setVisibility(View.GONE);
		} else {
			panelLoading.setVisibility(View.VISIBLE);
		}

		// Passing 0 selects the listen layouts, because renderRows treats anything but 1 as
		// listen.
		renderRows(content, arrs, 0);

		LinearLayout home_content = (LinearLayout) findViewById(R.id.home_content);
		home_content.setVisibility(View.VISIBLE);
	}

	//Tab 1 renders view rows, anything else renders listen rows
	private void renderRows(LinearLayout content, JSONArray arrs, int tab) throws JSONException {
		int colSize;
		if (tab == 1) {
			// Items per row depend on the tab and on isTablet. For example, 20 view items on a
			// phone give 5 rows of 4, and 24 listen items on a tablet give 8 rows of 3.
			colSize = isTablet ? 2 : 4;
		} else {
			colSize = isTablet ? 3 : 6;
		}
		
		// The last row can be partial. With 22 items and 4 per row, rows start at 0, 4, 8, 12, 16
		// and 20, and the last row holds 2 items.
		for (int i = 0; i < arrs.length(); i = i + colSize) {

			int rowLayout;
			if (tab == 1) {
				rowLayout = isTablet ? R.layout.view_rowitem_view : R.layout.view_rowitem_view_tab;
			} else {
				rowLayout = isTablet ? R.layout.view_rowitem_listen : R.layout.view_rowitem_listen_tab;
			}
			
			// The parent supplies the layout params, but attachToRoot is false, so the row is
			// added exactly once, by addView below.
			View convertView = LayoutInflater.from(content.getContext()).inflate(rowLayout, content, false);

			fillGroupItems(convertView, arrs, i, colSize, tab == 1 ? 1 : 2);

			content.addView(convertView);
		}
	}

	@Override
	public void onDestroy() {
		AppState.AppConfig.currentActivity = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The shared reference points at this screen while it is resumed and is cleared when the
		// screen is destroyed.
		AppState.AppConfig.currentActivity = this;
		super.onResume();
	}
}
