/*
 * Shows a provider's banner pager and its groups of items. onCreate reads the provider and
 * category ids, shows the loading view and starts ProviderLoadTask. populateContent then builds
 * the screen from groupData. populateGroup builds a grid for each group of mode '1' or '0'; the
 * grid is capped when several groups exist, with a next button when items go past the cap.
 * Afterwards a banner rotation task may be scheduled on the activity's Timer. stopPolling cancels
 * that task, and onDestroy cancels the Timer. The activity is published in
 * AppState.instance.providerActivity while resumed.
 */
package com.velmenix;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppState;

public class ProviderActivity extends BaseActivity {
	String providerId = "";
	String categoryId = "";
	JSONObject groupData = null;
	JSONArray bannerItems = null;
	boolean isPaused = true;
	/**
	 * Follows the banner pager's selected page; populateContent resets it to 0.
	 */
	int currentPage = 0;

	private OnClickListener nextOnClickListener(final String groupId,
			final String title, final String mode) {
		// mode arrives as the string form of the group's int mode.
		return new GroupNextClickListener(this, groupId, mode, title);
	}

	private void bindGroupHeader(final View view, final String groupId,
			final String title, final String mode, final boolean hasMore) {
		final TextView txtTitle = (TextView) view.findViewById(R.id.txttitle);
		txtTitle.setText(title);
		setHeaderStyle(txtTitle);

		final Button button = (Button) view.findViewById(R.id.btn_next);
		button.setVisibility(hasMore ? View.VISIBLE : View.GONE);

		button.setOnClickListener(nextOnClickListener(groupId, title, mode));
	}

	private void populateGroup(final View groupView, final String groupId,
			final String title, final int mode, final JSONArray items,
			final int size) throws JSONException {
		final View header = groupView.findViewById(R.id.home_view_title);

		if (items.length() == 0) {
			header.setVisibility(View.GONE);
		}

		int outerStep = 0;
		int maxSize = 0;
		int layout = 0;
		// size is the total number of groups. With one group, all items are shown and there is no
		// next button. Otherwise rows are capped, and hasMore needs items past the cap.
		boolean hasMore = size > 1;
		final LinearLayout root = (LinearLayout) groupView
				.findViewById(R.id.ll_content);

		root.removeAllViews();

		// Mode 1 puts outerStep items per row, 2 on tablet and 4 otherwise, capped at two rows (4
		// or 8). Example: phone, 3 groups and 10 items give rows at 0 and 4, and hasMore is true
		// since 10 > 8.
		if (mode == 1) {
			outerStep = isTablet ? 2 : 4;
			maxSize = size == 1 ? items.length()
					: (isTablet ? 4
							: 8);
			hasMore = hasMore && items.length() > maxSize;

			// Rows are made up to maxSize regardless of item count, and each row gets its start
			// index. With one group of 10 items on a phone, rows start at 0, 4 and 8.
			for (int i = 0; i < maxSize; i += outerStep) {
				layout = isTablet
						? R.layout.view_rowitem_view_provider : R.layout.view_rowitem_view_tab;
				final View row = LayoutInflater.from(root.getContext()).inflate(
						layout, root, false);

				fillGroupItems(row, items, i, outerStep, 1);

				root.addView(row);

			}
		} else {
			// Every other mode uses the listen layout, with 3 or 6 items per row, also capped at
			// two rows (6 or 12).
			outerStep = isTablet ? 3 : 6;
			maxSize = size == 1 ? items.length()
					: (isTablet ? 6
							: 12);
			hasMore = hasMore && items.length() > maxSize;

			for (int i = 0; i < maxSize; i += outerStep) {
				layout = isTablet
						? R.layout.view_rowitem_listen_provider : R.layout.view_rowitem_listen_tab;
				final View row = LayoutInflater.from(root.getContext()).inflate(
						layout, root, false);

				fillGroupItems(row, items, i, outerStep, 2);

				root.addView(row);
			}
		}

		bindGroupHeader(header, groupId, title, String.valueOf(mode), hasMore);
	}

	final void populateContent() throws JSONException {
		currentPage = 0;
		isPaused = false;
		// show banner
		final ViewPager frontPager = (ViewPager) findViewById(R.id.viewpager);
		final ProviderPagerAdapter adapter = new ProviderPagerAdapter(this,
				getApplicationContext());
		frontPager.setAdapter(adapter);

		// populate data
		final LinearLayout allData = (LinearLayout) this
				.findViewById(R.id.data_content);
		allData.removeAllViews();
		JSONObject group = null;
		JSONArray array = groupData.getJSONArray("groups");

		for (int i = 0; i < array.length(); i++) {
			group = array.getJSONObject(i);
			// Groups whose mode is neither '1' nor '0' are skipped.
			if (group.getString("mode").equals("1")) {
				final View groupView = LayoutInflater.from(allData.getContext())
						.inflate(
								isTablet ? R.layout.view_provider_view
										: R.layout.view_provider_view_tab,
								allData, false);

				final JSONArray items = group.getJSONArray("items");
				populateGroup(groupView, group.getString("id"),
						group.getString("name"), group.getInt("mode"), items,
						array.length());

				allData.addView(groupView);
			} else if (group.getString("mode").equals("0")) {
				final View groupView = LayoutInflater.from(allData.getContext())
						.inflate(
								isTablet ? R.layout.view_provider_listen
										: R.layout.view_provider_listen_tab,
								allData, false);

				final JSONArray items = group.getJSONArray("items");
				populateGroup(groupView, group.getString("id"),
						group.getString("name"), group.getInt("mode"), items,
						array.length());

				allData.addView(groupView);
			}
		}

		final LinearLayout content = (LinearLayout) findViewById(R.id.home_content);
		content.setVisibility(View.VISIBLE);

		final View bannerView = findViewById(R.id.home_item_banner);
		// The banner shows only when there is no global bannerData and this provider has banner
		// items, the same rule startRefresh uses.
		bannerView.setVisibility(AppState.instance.bannerData != null || bannerItems == null
				|| bannerItems.length() <= 0 ? View.GONE : View.VISIBLE);

		startRefresh();
	}

	private Timer timer = new Timer();

	/**
	 * Starts at most one rotate task, none once the screen is destroyed (its Timer cancelled):
	 * first run after 500 ms, then every 30 s.
	 */
	private void startRefresh() {
		if (refreshTask == null && !isDestroyed() && bannerItems != null && bannerItems.length() > 0
				&& AppState.instance.bannerData == null) {
			refreshTask = new BannerRotateTask(this);

			timer.schedule(refreshTask, 500, 30000);
		}
	}

	private void stopRefresh() {
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	private TimerTask refreshTask;
	final Handler handler = new Handler();

	@Override
	protected void stopPolling() {
		stopRefresh();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.provider);

		final Bundle extras = getIntent().getExtras();
		providerId = extras.getString("provider_id");
		categoryId = extras.getString("category_id");

		super.initBase();

		final ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(final int arg0) {

			}

			@Override
			public void onPageScrolled(final int arg0, final float arg1,
					final int arg2) {

			}

			@Override
			public void onPageSelected(final int arg0) {
				currentPage = arg0;
			}

		});

		loadingView.setVisibility(View.VISIBLE);
		new ProviderLoadTask(this).execute(new Void[0]);
	}

	@Override
	public void onDestroy() {
		AppState.instance.providerActivity = null;
		isPaused = true;
		super.onDestroy();
		// Cancelling the Timer also drops any rotate task still scheduled on it.
		timer.cancel();
	}

	@Override
	public void onResume() {
		// Published only while resumed.
		AppState.instance.providerActivity = this;
		isPaused = false;
		super.onResume();
	}
}
