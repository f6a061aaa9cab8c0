/*
 * Provides common setup for the older screens. initBase finds the waiting and overlay views and
 * reads the settings. When autoSetup is on, it also wires the logo, menu and back buttons.
 * fillGroupItems fills the rows of item tiles, and the typeface helpers style their texts. A
 * subclass calls initBase after setting its layout, because every lookup goes through
 * findViewById.
 */
package com.velmenix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppState;
import unnamed.FontUtils;
import unnamed.ImageLoader;

/**
 * Base of the older screens: header wiring, the waiting view, row filling and typefaces. The
 * session (accessToken, displayName, userId) is the one of ui.base.BaseActivity.
 */
public class BaseActivity extends com.velmenix.ui.base.BaseActivity {
	protected View loadingView;
	protected View overlayView;
	protected boolean isTablet;
	protected String currentUser;
	protected SharedPreferences settings;
	protected boolean autoSetup = true;

	/**
	 * Must run after the layout is set, or every findViewById returns null. It always returns
	 * true.
	 */
	protected boolean initBase() {
		// Must come before getSettings, which needs the context that init stores.
		AppState.AppConfig.init(getApplicationContext());
		loadingView = findViewById(R.id.waiting);
		overlayView = findViewById(R.id.overlay);
		// A device whose layout is not limited to portrait is taken as a tablet.
		isTablet = !getResources().getBoolean(R.bool.portrait_only);
		settings = AppState.instance.getSettings();
		// A subclass sets autoSetup to false to skip wiring the header and back button.
		if (autoSetup) {
			View logo = findViewById(R.id.btn_logo_header);
			if (logo != null) {
				logo.setOnClickListener(homeClickListener());
			}
			View menu = findViewById(R.id.btn_menu_header);
			if (menu != null) {
				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkAccount();
					}
				});
			}
			// Shows the sign-in state on the menu button before setupContent wires the back
			// button.
			updateHeader();
			setupContent();
		}
		return true;
	}

	protected void setupContent() {
		View back = findViewById(R.id.btn_back);
		if (back != null) {
			back.setOnClickListener(createBackListener());
		}
	}

	/**
	 * Child i of row shows items[start + i]. Slots past the end of items are INVISIBLE; a row
	 * with no item at all is GONE.
	 */
	protected void fillGroupItems(View row, JSONArray items, int start, int count, int type) throws JSONException {
		ViewGroup group = (ViewGroup) row;
		// The row is GONE only when start is past the last item. A row that is partly filled stays
		// visible.
		row.setVisibility(start < items.length() ? View.VISIBLE : View.GONE);
		// Stops at count or at the number of children, whichever is smaller. For example, with 5
		// items, start 3 and count 4, slots 0 and 1 show items 3 and 4, and slots 2 and 3 are
		// hidden.
		for (int i = 0; i < count && i < group.getChildCount(); i++) {
			View slot = group.getChildAt(i);
			int index = start + i;
			if (index >= items.length()) {
				slot.setVisibility(View.INVISIBLE);
				// Clearing the listener keeps a hidden slot from opening the item it showed
				// before.
				slot.setOnClickListener(null);
				continue;
			}
			final JSONObject item = items.getJSONObject(index);
			slot.setVisibility(View.VISIBLE);
			ImageView image = (ImageView) slot.findViewById(R.id.image1);
			TextView title = (TextView) slot.findViewById(R.id.txttitle1);
			String url = item.optString("image", "");
			// The "wxh" placeholder in the URL becomes the poster size for type 1 and the
			// thumbnail size for any other type.
			loadImage(image, url.replace("wxh", type == 1 ? AppState.instance.posterSize : AppState.instance.thumbnailSize));
			title.setText(item.optString("name", ""));
			styleBody(title);
			// A missing "id" throws a JSONException to the caller. Slots filled before it keep
			// their content.
			final String id = item.getString("id");
			// Type 1 opens DetailActivity. Every other type opens MusicPlayerActivity with the
			// same "id" extra.
			final Class<?> target = type == 1 ? DetailActivity.class : MusicPlayerActivity.class;
			slot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseActivity.this, target);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * The bold typeface is shared by this method and the next five.
	 */
	protected void setTitleFont(TextView tv) {
		tv.setTypeface(FontUtils.loadTypeface("MYRIADPRO-BOLD.OTF", this));
	}

	protected void setTitleStyle(TextView tv) {
		tv.setTypeface(FontUtils.loadTypeface("MYRIADPRO-BOLD.OTF", this));
	}

	protected void setHeaderStyle(TextView tv) {
		tv.setTypeface(FontUtils.loadTypeface("MYRIADPRO-BOLD.OTF", this));
	}

	protected void styleTitle(TextView tv) {
		tv.setTypeface(FontUtils.loadTypeface("MYRIADPRO-BOLD.OTF", this));
	}

	protected void styleLabel(TextView tv) {
		tv.setTypeface(FontUtils.loadTypeface("MYRIADPRO-BOLD.OTF", this));
	}

	protected void styleHeader(TextView tv) {
		tv.setTypeface(FontUtils.loadTypeface("MYRIADPRO-BOLD.OTF", this));
	}

	/**
	 * The regular typeface is shared by this method and the next four.
	 */
	protected void setTextFont(TextView tv) {
		tv.setTypeface(FontUtils.loadTypeface("MYRIADPRO-REGULAR.OTF", this));
	}

	protected void setInfoStyle(TextView tv) {
		tv.setTypeface(FontUtils.loadTypeface("MYRIADPRO-REGULAR.OTF", this));
	}

	protected void styleBody(TextView tv) {
		tv.setTypeface(FontUtils.loadTypeface("MYRIADPRO-REGULAR.OTF", this));
	}

	protected void styleSubtitle(TextView tv) {
		tv.setTypeface(FontUtils.loadTypeface("MYRIADPRO-REGULAR.OTF", this));
	}

	protected void applyFont(TextView tv) {
		tv.setTypeface(FontUtils.loadTypeface("MYRIADPRO-REGULAR.OTF", this));
	}

	protected void loadImage(ImageView view, String url) {
		// A null or empty URL leaves the view unchanged instead of starting a load.
		if (url == null || url.isEmpty()) {
			return;
		}
		ImageLoader.with(this).load(url).into(view);
	}

	protected View.OnClickListener createBackListener() {
		return new BackClickListener(this);
	}

	protected View.OnClickListener homeClickListener() {
		return new HomeClickListener(this);
	}

	protected View.OnClickListener categoryClickListener(final String categoryId) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaseActivity.this, ProviderActivity.class);
				intent.putExtra("category_id", categoryId);
				intent.putExtra("provider_id", "");
				startActivity(intent);
			}
		};
	}

	protected void updateHeader() {
		View menu = findViewById(R.id.btn_menu_header);
		if (menu != null) {
			// The menu button is selected while an access token exists.
			menu.setSelected(!accessToken.isEmpty());
		}
	}

	private void checkAccount() {
		// Signed-in users go to ProfileActivity and others go to LoginActivity. A subclass can
		// override onCheckResult to change this.
		onCheckResult(!accessToken.isEmpty());
	}

	protected void onCheckResult(boolean authenticated) {
		startActivity(new Intent(this, authenticated ? ProfileActivity.class : LoginActivity.class));
	}

	protected void stopPolling() {
	}

	protected void refreshData(boolean forced) {
	}

	protected void onPrepare() {
	}

	protected View.OnClickListener createClickListener(String packageName, int versionCode, String versionName) {
		return null;
	}

	@Override
	protected void onDestroy() {
		// Stops the subclass's polling before the activity is torn down.
		stopPolling();
		super.onDestroy();
	}

	@Override
	protected void saveCredentials(String username, String password) {
		super.saveCredentials(username, password);
	}
}
