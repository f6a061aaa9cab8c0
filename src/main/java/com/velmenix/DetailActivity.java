/*
 * Shows one item's detail screen. onCreate reads the "id" extra and wires the header buttons, the
 * cast button and the Facebook share dialog, then shows the loading view and starts
 * DetailLoadTask. populateDetail fills the views from the detail JSON and publishes it in
 * AppState.AppConfig.currentDetail. The screen holds a player image and an info block, then either
 * a timeline list for items that are not live or up to three schedule tabs over a ViewPager for
 * live ones. It also shows an episodes list whenever the timeline is hidden, and a related-items
 * grid. permission, read by populateDetail, decides whether refreshData reloads.
 */
package com.velmenix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.UiUtils;
import app.core.AppState;

public class DetailActivity extends BaseActivity {

	private CastPlayer castPlayer;

	String contentId = "";
	/**
	 * Parsed detail response. populateDetail requires its "content", "timelines", "episodes" and
	 * "related" keys, plus "actors", "countries" and "genres" for the info lines.
	 */
	JSONObject detail = null;
	boolean isLive = false;
	/**
	 * Stays empty until populateDetail has run, so refreshData does nothing before the first load
	 * is shown.
	 */
	String permission = "";
	String permissionReason = "";

	/**
	 * Number of visible schedule tabs, capped at 3 by populateDetail for live items; selectTab
	 * hides the tabs at or beyond it.
	 */
	int scheduleCount = 3;
	/**
	 * True when the content's cat_id is "6"; the episodes section is then titled as related items.
	 */
	boolean isRelated = false;

	private com.facebook.CallbackManager callbackManager;
	com.facebook.share.widget.ShareDialog shareDialog;
	/**
	 * Share URLs from the content object, "" when absent; an empty value hides the matching
	 * buttons.
	 */
	String facebookShareUrl = "";
	String gplusShareUrl = "";

	private View.OnClickListener createTabListener(int index) {
		return new ScheduleTabClickListener(this, index);
	}

	/**
	 * time is the start offset for timeline rows and 0 elsewhere; link and label are "" except for
	 * episode rows.
	 */
	private View.OnClickListener createItemListener(int time, String link,
			String label) {
		return new ItemClickListener(this, link, label, time);
	}

	private View.OnClickListener createDialogListener(Dialog dialog) {
		return new DialogClickListener(this, dialog);
	}

	private void fitImageToScreen(ImageView image) {
		if (isTablet) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			// Keep a 16:9 frame across the full screen width
			int height = width * 9 / 16;
			// For example, a display 1080 pixels wide gives a height of 1080 * 9 / 16 = 607 after
			// integer division. The layout params are changed in place.
			image.getLayoutParams().width = width;
			image.getLayoutParams().height = height;
		}
	}

	/**
	 * Marks tab selectedIndex (0 to 2) active with the active background and border color, and the
	 * other two inactive; an index outside that range leaves all three inactive. Tab visibility
	 * follows scheduleCount, not the index.
	 */
	void selectTab(int selectedIndex) {

		View tabs = findViewById(R.id.tab_schedule);
		LinearLayout tab1 = (LinearLayout) tabs.findViewById(R.id.tab1);
		LinearLayout tab2 = (LinearLayout) tabs.findViewById(R.id.tab2);
		LinearLayout tab3 = (LinearLayout) tabs.findViewById(R.id.tab3);
		TextView title1 = (TextView) tabs.findViewById(R.id.txt_title1);
		TextView title2 = (TextView) tabs.findViewById(R.id.txt_title2);
		TextView title3 = (TextView) tabs.findViewById(R.id.txt_title3);

		if (selectedIndex == 0)
			tab1.setBackgroundResource(R.drawable.bg_tab_active);
		else
			tab1.setBackgroundResource(R.drawable.bg_tab);
		if (selectedIndex == 1)
			tab2.setBackgroundResource(R.drawable.bg_tab_active);
		else
			tab2.setBackgroundResource(R.drawable.bg_tab);
		if (selectedIndex == 2)
			tab3.setBackgroundResource(R.drawable.bg_tab_active);
		else
			tab3.setBackgroundResource(R.drawable.bg_tab);
		if (selectedIndex == 0)
			title1.setTextColor(getResources().getColor(
					R.color.panel_info_border));
		else
			title1.setTextColor(getResources().getColor(
					R.color.panel_info_border_inactive));
		if (selectedIndex == 1)
			title2.setTextColor(getResources().getColor(
					R.color.panel_info_border));
		else
			title2.setTextColor(getResources().getColor(
					R.color.panel_info_border_inactive));
		if (selectedIndex == 2)
			title3.setTextColor(getResources().getColor(
					R.color.panel_info_border));
		else
			title3.setTextColor(getResources().getColor(
					R.color.panel_info_border_inactive));
		// For example, scheduleCount 2 keeps tab1 and tab2 and hides tab3.
		tab1.setVisibility(scheduleCount > 0 ? View.VISIBLE : View.GONE);
		tab2.setVisibility(scheduleCount > 1 ? View.VISIBLE : View.GONE);
		tab3.setVisibility(scheduleCount > 2 ? View.VISIBLE : View.GONE);
	}

	private View.OnClickListener createCommentListener() {
		return new CommentClickListener(this);
	}

	private View.OnClickListener createShareListener(String source) {
		return new ShareClickListener(this, source);
	}

	private View.OnClickListener createReportListener() {
		return new ReportClickListener(this);
	}

	private View.OnClickListener createDescriptionListener() {
		return new DescriptionClickListener(this);
	}

	/**
	 * Joins the trimmed actor names with ", ", so " A " and "B" give "A, B", and an empty array
	 * gives "". A missing "actors" or "name" key throws JSONException, which populateDetail passes
	 * to its caller.
	 */
	private String joinActors() throws JSONException {
		String castText = "";
		JSONArray actors = detail.getJSONArray("actors");
		for (int i = 0; i < actors.length(); i++) {
			JSONObject actor = actors.getJSONObject(i);
			castText += castText.equals("") ? actor.getString("name").trim()
					: ", " + actor.getString("name").trim();
		}
		return castText;
	}

	/**
	 * Same joining as joinActors, over the "countries" array.
	 */
	private String joinCountries() throws JSONException {
		String nationalText = "";
		JSONArray countries = detail.getJSONArray("countries");
		for (int i = 0; i < countries.length(); i++) {
			JSONObject country = countries.getJSONObject(i);
			nationalText += nationalText.equals("") ? country
					.getString("name").trim() : ", "
					+ country.getString("name").trim();
		}
		return nationalText;
	}

	private String joinGenres() throws JSONException {
		String genreText = "";
		JSONArray genres = detail.getJSONArray("genres");
		for (int i = 0; i < genres.length(); i++) {
			JSONObject genre = genres.getJSONObject(i);
			genreText += genreText.equals("") ? genre.getString("name").trim()
					: ", " + genre.getString("name").trim();
		}
		return genreText;
	}

	final void populateDetail() throws JSONException {
		// Set first, so the shared detail is published even if a later lookup throws.
		AppState.AppConfig.currentDetail = detail;
		// isNull is true for a missing key as well as for JSON null, so both fields fall back to
		// "".
		permission = detail.isNull("permission") ? "" : detail
				.getString("permission");
		permissionReason = detail.isNull("perm_reason") ? "" : detail
				.getString("perm_reason");

		JSONObject content = detail.getJSONObject("content");
		facebookShareUrl = content.isNull("facebook_share_url") ? ""
				: content.getString("facebook_share_url");
		gplusShareUrl = content.isNull("gplus_share_url") ? "" : content
				.getString("gplus_share_url");

		// Without a Facebook URL, both the Facebook share and comment buttons are hidden.
		if (facebookShareUrl.isEmpty()) {
			findViewById(R.id.btn_share_facebook).setVisibility(View.GONE);
			findViewById(R.id.btn_comment_facebook).setVisibility(View.GONE);
		}
		if (gplusShareUrl.isEmpty()) {
			findViewById(R.id.btn_share_google).setVisibility(View.GONE);
		}
		// getString throws if cat_id is missing, which stops the rest of populateDetail.
		isRelated = content.getString("cat_id").equals("6");
		ImageView playerImage = (ImageView) findViewById(R.id.detail_player_image);
		Button playerButton = (Button) findViewById(R.id.btn_player_image);
		// The player image and its button both pass time 0 with no link or label to their
		// listeners.
		playerImage.setOnClickListener(this.createItemListener(0, "", ""));
		playerButton.setOnClickListener(this.createItemListener(0, "", ""));
		// "wxh" in image URLs is a placeholder for the requested size
		String imageUrl = content.getString("image").replace("wxh",
				AppState.AppConfig.detailImageSize);
		fitImageToScreen(playerImage);
		loadImage(playerImage, imageUrl);
		// layoutInfo
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		TextView txtGenreText = (TextView) findViewById(R.id.txt_genre_text);
		TextView txtNationalText = (TextView) findViewById(R.id.txt_national_text);
		TextView txtDurationText = (TextView) findViewById(R.id.txt_duration_text);
		TextView txtReleaseText = (TextView) findViewById(R.id.txt_release_text);
		TextView txtCastTitle = (TextView) findViewById(R.id.txt_cast_title);
		TextView txtCastText = (TextView) findViewById(R.id.txt_cast_text);
		TextView txtDescription = (TextView) findViewById(R.id.txt_description);
		txtDescription.setOnClickListener(this.createDescriptionListener());
		txtTitle.setText(content.getString("name"));
		txtGenreText.setText(this.joinGenres());
		txtNationalText.setText(this.joinCountries());
		txtDurationText.setText(UiUtils.formatDuration(content
				.getString("duration")));
		txtReleaseText.setText(content.getString("year"));
		txtCastText.setText(this.joinActors());
		String description = content.getString("description");
		txtDescription.setText(description);
		// An empty description hides its view instead of leaving a blank line.
		txtDescription.setVisibility(description.isEmpty() ? View.GONE
				: View.VISIBLE);

		styleLabel(txtTitle);
		styleBody(txtGenreText);
		styleBody(txtNationalText);
		styleBody(txtDurationText);
		styleBody(txtReleaseText);
		styleBody(txtCastText);
		styleBody(txtDescription);
		TextView txtGenreTitle = (TextView) findViewById(R.id.txt_genre_title);
		TextView txtNationalTitle = (TextView) findViewById(R.id.txt_national_title);
		TextView txtDurationTitle = (TextView) findViewById(R.id.txt_duration_title);
		TextView txtReleaseTitle = (TextView) findViewById(R.id.txt_release_title);
		styleLabel(txtGenreTitle);
		styleLabel(txtNationalTitle);
		styleLabel(txtDurationTitle);
		styleLabel(txtReleaseTitle);
		styleLabel(txtCastTitle);

		// A missing or null isLive counts as not live, which selects the timeline path below.
		isLive = content.isNull("isLive") ? false : content
				.getBoolean("isLive");
		View timeline = findViewById(R.id.detail_timeline);
		// Hidden first. It is shown again only for a non-live item whose first timelines entry has
		// a non-empty "timeline" array; later entries are ignored on this path.
		timeline.setVisibility(View.GONE);
		if (!isLive) {
			JSONArray timelines = detail.getJSONArray("timelines");
			JSONObject firstTimeline = timelines.length() > 0 ? timelines
					.getJSONObject(0) : null;
			JSONArray timelineDetail = firstTimeline != null
					&& !firstTimeline.isNull("timeline") ? firstTimeline
					.getJSONArray("timeline") : null;
			timeline.setVisibility(timelineDetail != null
					&& timelineDetail.length() > 0 ? View.VISIBLE : View.GONE);

			if (timelineDetail != null && timelineDetail.length() > 0) {
				TextView title = (TextView) timeline.findViewById(R.id.txt_title);
				styleTitle(title);
				title.setText(R.string.txt_title_timeline);
				LinearLayout layout = (LinearLayout) timeline
						.findViewById(R.id.ll_content_timeline);
				// Clears earlier rows so that filling again does not stack duplicates.
				layout.removeAllViews();

				for (int i = 0; i < timelineDetail.length(); i++) {
					JSONObject item = timelineDetail.getJSONObject(i);

					View itemView = LayoutInflater.from(layout.getContext())
							.inflate(R.layout.view_item_timeline, layout, false);
					ImageView itemImage = (ImageView) itemView
							.findViewById(R.id.image1);
					TextView txttitle1 = (TextView) itemView
							.findViewById(R.id.txttitle1);
					TextView txttitle2 = (TextView) itemView
							.findViewById(R.id.txttitle2);
					TextView txttitle3 = (TextView) itemView
							.findViewById(R.id.txttitle3);

					// Each list fills the "wxh" placeholder from a different AppConfig field:
					// detailImageSize, scheduleImageSize or episodeImageSize.
					this.loadImage(itemImage,
							item.getString("image").replace("wxh",
									AppState.AppConfig.scheduleImageSize));
					txttitle1.setText(UiUtils.formatTime(item
							.getString("start")) + " - " + UiUtils.formatTime(item.getString("end")));
					txttitle2.setText(item.getString("name"));
					txttitle3.setText(item.getString("description"));

					styleBody(txttitle1);
					styleLabel(txttitle2);
					styleBody(txttitle3);

					// Every tappable view in the row gets this start time, passed to its
					// ItemClickListener with no link or label.
					int seconds = UiUtils.parseTime(item.getString("start"));

					itemView.setOnClickListener(this.createItemListener(
							seconds, "", ""));
					itemImage.setOnClickListener(this.createItemListener(
							seconds, "", ""));
					txttitle1.setOnClickListener(this.createItemListener(
							seconds, "", ""));
					txttitle2.setOnClickListener(this.createItemListener(
							seconds, "", ""));
					txttitle3.setOnClickListener(this.createItemListener(
							seconds, "", ""));
					layout.addView(itemView);
				}
			}
		}
		// Live items show up to three schedule tabs: 5 timelines give scheduleCount 3, and 1 gives
		// 1. With none, the section is hidden and no adapter is set.
		if (isLive) {
			JSONArray schedules = detail.getJSONArray("timelines");
			View schedule = findViewById(R.id.detail_schedule);
			scheduleCount = schedules.length() > 3 ? 3 : schedules.length();
			schedule.setVisibility(schedules.length() > 0 ? View.VISIBLE
					: View.GONE);
			if (scheduleCount > 0) {

				ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_schedule);
				DetailSchedulePagerAdapter adapter = new DetailSchedulePagerAdapter(this,
						getApplicationContext());
				viewPager.setOnPageChangeListener(new SchedulePageChangeListener(this));
				viewPager.setAdapter(adapter);
			}
			int[] tabIds = { R.id.tab1, R.id.tab2, R.id.tab3 };
			int[] titleIds = { R.id.txt_title1, R.id.txt_title2, R.id.txt_title3 };
			// Only the first scheduleCount entries get a tab; selectTab(0) on the first pass also
			// hides the unused tabs.
			for (int i = 0; i < scheduleCount; i++) {
				JSONObject item = schedules.getJSONObject(i);
				String title = item.getString("title");
				LinearLayout box = (LinearLayout) schedule.findViewById(tabIds[i]);
				TextView tabTitle = (TextView) schedule.findViewById(titleIds[i]);
				styleTitle(tabTitle);
				tabTitle.setText(title);
				box.setVisibility(View.VISIBLE);
				box.setOnClickListener(this.createTabListener(i));
				if (i == 0)
					this.selectTab(i);
			}
		}
		// The episodes list is built whenever the timeline is not visible: for every live item,
		// and for a non-live item without timeline rows.
		if (timeline.getVisibility() != View.VISIBLE) {
			View episodesView = findViewById(R.id.detail_episodes);

			TextView title = (TextView) episodesView.findViewById(R.id.txt_title);
			styleTitle(title);
			title.setText(
					isRelated ? R.string.txt_title_related
							: R.string.txt_title_episodes);
			LinearLayout layout = (LinearLayout) episodesView
					.findViewById(R.id.ll_content_timeline);
			layout.removeAllViews();
			JSONArray episodes = detail.getJSONArray("episodes");
			// An empty episodes array hides the section, and the loop then adds nothing.
			episodesView.setVisibility(episodes.length() == 0 ? View.GONE
					: View.VISIBLE);

			for (int i = 0; i < episodes.length(); i++) {
				JSONObject item = episodes.getJSONObject(i);

				View itemView = LayoutInflater.from(layout.getContext())
						.inflate(R.layout.view_item_timeline, layout, false);
				ImageView img1 = (ImageView) itemView.findViewById(R.id.image1);
				TextView txttitle1 = (TextView) itemView
						.findViewById(R.id.txttitle1);
				TextView txttitle2 = (TextView) itemView
						.findViewById(R.id.txttitle2);
				TextView txttitle3 = (TextView) itemView
						.findViewById(R.id.txttitle3);
				// Episode rows keep the time text hidden and pass time 0, their link ("" when
				// missing or null) and their name to every listener.
				txttitle1.setVisibility(View.GONE);
				this.loadImage(img1, item.getString("image").replace("wxh", AppState.AppConfig.episodeImageSize));
				String itemName = item.getString("name");
				txttitle2.setText(itemName);
				txttitle3.setText(item.getString("description"));
				styleLabel(txttitle2);
				styleBody(txttitle3);
				String itemLink = item.isNull("link") ? "" : item
						.getString("link");

				itemView.setOnClickListener(this.createItemListener(0, itemLink, itemName));
				img1.setOnClickListener(this.createItemListener(0, itemLink, itemName));
				txttitle2.setOnClickListener(this.createItemListener(0, itemLink, itemName));
				txttitle3.setOnClickListener(this.createItemListener(0, itemLink, itemName));
				layout.addView(itemView);
			}
		}
		JSONArray relatedItems = detail.getJSONArray("related");
		View related = findViewById(R.id.detail_relate);
		related.setVisibility(relatedItems.length() == 0 ? View.GONE : View.VISIBLE);
		TextView title = (TextView) related.findViewById(R.id.txt_title);
		styleTitle(title);
		title.setText(R.string.txt_title_related);

		LinearLayout layout = (LinearLayout) this.findViewById(R.id.ll_content);
		layout.removeAllViews();
		// Related items fill rows of 2 on tablets and 4 otherwise, with item kind 1. For example,
		// 10 items on a non-tablet give rows starting at 0, 4 and 8.
		int numCol = isTablet ? 2 : 4;
		for (int i = 0; i < relatedItems.length(); i += numCol) {
			View row = LayoutInflater.from(layout.getContext()).inflate(
					isTablet ? R.layout.view_rowitem_view
							: R.layout.view_rowitem_view_tab, layout, false);
			this.fillGroupItems(row, relatedItems, i, numCol, 1);
			layout.addView(row);
		}
		findViewById(R.id.home_content).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the Facebook CallbackManager, which is how ShareDialog
		// results reach ShareCallback; callbackManager is created in onCreate.
		this.callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only packageName is passed to the listener; versionCode and versionName are not used.
	 */
	@Override
	protected View.OnClickListener createClickListener(final String packageName,
			final int versionCode, final String versionName) {
		return new PackageClickListener(this, packageName);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		Bundle bundle = getIntent().getExtras();
		contentId = bundle.getString("id");

		super.initBase();
		// Uses the shared CastPlayer.instance to set up the header cast button.
		castPlayer = CastPlayer.instance;
		Button btnCastHeader = (Button) findViewById(R.id.btn_cast_header);
		castPlayer.setupCastButton(btnCastHeader, this, AppState.AppConfig.image);
		((Button) findViewById(R.id.btn_comment_facebook))
				.setOnClickListener(this.createCommentListener());
		((Button) findViewById(R.id.btn_share_facebook))
				.setOnClickListener(this.createShareListener("facebook"));
		((Button) findViewById(R.id.btn_share_google))
				.setOnClickListener(this.createShareListener("google"));
		((Button) findViewById(R.id.btn_back))
				.setOnClickListener(createBackListener());
		((Button) findViewById(R.id.btn_report_error))
				.setOnClickListener(this.createReportListener());
		// The Facebook SDK is initialized before the CallbackManager and ShareDialog are created,
		// and the dialog's callback is registered on that manager.
		com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = com.facebook.CallbackManager.Factory.create();
		shareDialog = new com.facebook.share.widget.ShareDialog(this);
		shareDialog.registerCallback(callbackManager,
				new ShareCallback(this));
		loadingView.setVisibility(View.VISIBLE);
		// First load of the detail. refreshData(false) in onResume reloads only once permission is
		// set, so it starts no second load while permission is still "".
		DetailLoadTask task = new DetailLoadTask(this);
		task.execute();
	}

	@Override
	public void onDestroy() {
		AppState.AppConfig.detailActivity = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Registered in AppState.AppConfig.detailActivity while resumed and cleared in onDestroy.
		AppState.AppConfig.detailActivity = this;
		super.onResume();
		refreshData(false);
	}

	@Override
	protected void onPrepare() {
	}

	/**
	 * Reloads under two rules: a forced reload needs any non-empty permission, and an unforced one
	 * needs a permission other than "" and "1". So "1" reloads only when forced, any other value
	 * such as "0" reloads on every resume, and "" never reloads.
	 */
	@Override
	protected void refreshData(boolean forced) {
		if (!permission.equals("") && forced) {
			loadingView.setVisibility(View.VISIBLE);
			DetailLoadTask task = new DetailLoadTask(this);
			task.execute();
		} else if (!permission.equals("") && !permission.equals("1")) {
			loadingView.setVisibility(View.VISIBLE);
			DetailLoadTask task = new DetailLoadTask(this);
			task.execute();
		}
	}

}
