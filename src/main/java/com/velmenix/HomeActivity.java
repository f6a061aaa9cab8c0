/*
 * Shows the home screen. onCreate sets up the cast button, sends a Facebook profile request when a
 * valid token exists, and starts HomeDataLoader. showHomeContent turns the homeData JSON into
 * header-and-grid groups and starts a repeating banner task. Each section becomes one or more
 * home_group views through addHomeGroup, which fills each view's grid through addGroupView. One
 * Timer holds the banner task, and onDestroy cancels that Timer for good.
 */
package com.velmenix;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppState;
import app.util.UiUtils;

public class HomeActivity extends BaseActivity {
	private CastPlayer castPlayer;
	private TimerTask bannerTask;
	
	/**
	 * Read by showHomeContent. While it is null, the section list is left as it is, and only the
	 * pager, the content visibility and the banner timer are set up.
	 */
	JSONObject homeData = null;
	/**
	 * A null or empty array hides the banner area in showHomeContent.
	 */
	JSONArray bannerItems = null;
	
	/**
	 * False from showHomeContent or onResume until the next onPause.
	 */
	boolean paused = true;
	
	/**
	 * Reset to 0 on every showHomeContent call.
	 */
	int started = 0;

	/**
	 * Every banner task is scheduled on this one Timer. Once onDestroy cancels it, the Timer takes
	 * no new tasks, which is why startBannerTimer checks isDestroyed.
	 */
	private Timer timer = new Timer();
	final Handler handler = new Handler();
	
	String currentLink = "";
	int currentPage = 0;
	
	@Override
	protected void setupContent() {
		//do nothing in this activity
	}
	
	/**
	 * Replaces the children of group_content with one inflated grid. Each row starts at a multiple
	 * of colSize in items.
	 */
	private void addGroupView(View view, JSONArray items, String mode) {
		
		LinearLayout homeContent = (LinearLayout) view.findViewById(R.id.group_content);
		homeContent.removeAllViews();
		
		int layout = 0;
		// Both branches below overwrite this default.
		int colSize = 2;
		
		try {
			
			// Mode "1" builds three rows of colSize items each, passing 1 as the last argument. On
			// tablets colSize is 2, so the rows begin at items 0, 2 and 4. Otherwise colSize is 4,
			// the rows begin at 0 and 4, and the third row is hidden. A null mode throws here, and
			// the catch leaves group_content empty.
			if (mode.equals("1")) {
				
				layout = isTablet ? R.layout.view_group_view : R.layout.view_group_view_tab;
				View newView = LayoutInflater.from(homeContent.getContext()).inflate(layout, homeContent, false);

				View item1 = newView.findViewById(R.id.group_item1);
				View item2 = newView.findViewById(R.id.group_item2);
				View item3 = newView.findViewById(R.id.group_item3);
				
				colSize = isTablet ? 2 : 4;

				fillGroupItems(item1, items, 0, colSize, 1);
				fillGroupItems(item2, items, colSize, colSize, 1);
				
				if (isTablet) {
					fillGroupItems(item3, items, colSize*2, colSize, 1);
				} else {
					item3.setVisibility(View.GONE);
				}
				
				// The view is added only after every fill has succeeded. An exception inside
				// fillGroupItems therefore leaves the cleared content empty rather than half
				// built.
				homeContent.addView(newView);
			} else {
				
				// Any other mode builds two rows and passes 2 as the last argument. colSize is 3
				// on tablets (rows begin at items 0 and 3) and 6 otherwise (rows begin at 0 and
				// 6).
				layout = isTablet ? R.layout.view_group_listen : R.layout.view_group_listen_tab;
				View newView = LayoutInflater.from(homeContent.getContext()).inflate(layout, homeContent, false);
				
				View item1 = newView.findViewById(R.id.group_item1);
				View item2 = newView.findViewById(R.id.group_item2);
				
				colSize = isTablet ? 3 : 6;

				fillGroupItems(item1, items, 0, colSize, 2);
				fillGroupItems(item2, items, colSize, colSize, 2);
				
				homeContent.addView(newView);
			}
			
		} catch (Exception ignored) {
			
		}
	}
	
	/**
	 * buttonHeader 1 puts the "next" button on the section header, 2 puts the "more" button on the
	 * group header. Either button is wired only when categoryId > 0.
	 */
	private void addHomeGroup(LinearLayout homeitemContent, String categoryName,
			String groupName, int categoryId, boolean withStartMargin, int buttonHeader,
			JSONArray items, String mode) {
		
		int layoutIndex = R.layout.home_group;
		Context ctx = homeitemContent.getContext();
		
		View newView = LayoutInflater.from(ctx).inflate(layoutIndex,
				homeitemContent, false);
		
		// add more category button
		View homeCategory = newView.findViewById(R.id.home_cat);
		View startMargin2 = newView.findViewById(R.id.group_margin_start2);
		
		Button catBtn;
		// The extra start margin appears only when withStartMargin is set. The first collapsed section
		// passes i > 0, so it gets none.
		startMargin2.setVisibility(withStartMargin ? View.VISIBLE : View.GONE);
		
		TextView catTxt = (TextView) homeCategory.findViewById(R.id.txttitle);
		catBtn = (Button) homeCategory.findViewById(R.id.btn_next);
		catBtn.setVisibility(View.GONE);
		
		setTitleFont(catTxt);
		// Each header hides itself when its text is null or empty. The button branches below can
		// show it again.
		homeCategory.setVisibility(categoryName == null || categoryName.isEmpty() ? View.GONE : View.VISIBLE);
		catTxt.setText(categoryName == null || categoryName.isEmpty() ? "" : categoryName);
		
		Button genreBtn;
		
		View homeGenre = newView.findViewById(R.id.home_genre);
		TextView genreTxt = (TextView) homeGenre.findViewById(R.id.txt_title_tab);
		genreBtn = (Button) homeGenre.findViewById(R.id.btn_more);
		genreBtn.setVisibility(View.GONE);
		
		setTitleFont(genreTxt);
		homeGenre.setVisibility(groupName == null || groupName.isEmpty() ? View.GONE : View.VISIBLE);
		genreTxt.setText(groupName == null || groupName.isEmpty() ? "" : groupName);

		// With header 1 and a category, the group header is hidden, and the section header is
		// shown with its next button even when categoryName is empty. With header 2, the group
		// header is forced visible in the same way. Example: categoryId 7 makes the button open
		// category "7", while categoryId 0 leaves both buttons hidden.
		if (buttonHeader == 1) {
			if (categoryId > 0) {
				homeGenre.setVisibility(View.GONE);
				homeCategory.setVisibility(View.VISIBLE);
				catBtn.setVisibility(View.VISIBLE);
				catBtn.setOnClickListener(categoryClickListener(String.valueOf(categoryId)));
			}
		} else if (buttonHeader == 2) {
			if (categoryId > 0) {
				homeGenre.setVisibility(View.VISIBLE);
				genreBtn.setVisibility(View.VISIBLE);
				genreBtn.setOnClickListener(categoryClickListener(String.valueOf(categoryId)));
			}
		}
		
		// The grid is filled before the group is attached to homeitemContent.
		addGroupView(newView, items, mode);
		
		homeitemContent.addView(newView);
	}
	
	/**
	 * The null check stops repeated showHomeContent calls from scheduling a second task, and a
	 * screen already destroyed (its Timer cancelled) schedules none. The first tick comes after
	 * 1 s, then every 6 s.
	 */
	private void startBannerTimer() {
		if (bannerTask == null && !isDestroyed()) {
			bannerTask = new BannerTimerTask(this);
			timer.schedule(bannerTask, 1000, 6000);
		}
	}
	
	/**
	 * Cancels only this task, not the Timer. Clearing the field lets a later startBannerTimer
	 * schedule a new task.
	 */
	private void stopBannerTimer() {
		if (bannerTask != null) {
			bannerTask.cancel();
			bannerTask = null;
		}
	}
	
	/**
	 * Can be called again: each call resets started, builds a new pager adapter and clears
	 * home_item_content before adding the sections again. startBannerTimer skips scheduling while
	 * a task already exists.
	 */
	final void showHomeContent() {
		started = 0;
		paused = false;
		
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		
		HomePagerAdapter adapter = new HomePagerAdapter(this, getApplicationContext());
		// Replaces the page listener set in onCreate.
		pager.setOnPageChangeListener(new HomePageChangeListener(this));
		pager.setAdapter(adapter);
		
		if (homeData != null) {
			
			try {
				LinearLayout homeitemContent = (LinearLayout) findViewById(R.id.home_item_content);
				homeitemContent.removeAllViews();

				JSONArray sections = homeData.getJSONArray("sections");
				
				for (int i = 0; i < sections.length(); i++) {
					
					JSONObject section = sections.getJSONObject(i);
					
					String categoryName = section.isNull("title") ? "" : section
							.getString("title");
					
					JSONArray groups = section.getJSONArray("groups");
					
					// A section whose only group has an empty title and a category_id above 0
					// collapses into one group, shown under the section title with the next
					// button. Example: groups [{title "", category_id 7}] give one view whose
					// button opens category 7. A missing title or category_id key throws, and the
					// catch ends the loop, keeping the sections already added.
					if (groups.length() == 1
							&& groups.getJSONObject(0).getString("title")
									.isEmpty()
							&& groups.getJSONObject(0).getInt("category_id") > 0) {
						
						JSONObject group = groups.getJSONObject(0);
						JSONArray items = group.getJSONArray("items");
						String mode = group.getString("mode");

						addHomeGroup(homeitemContent, categoryName, "",
								group.getInt("category_id"), i > 0, 1, items, mode);
					} else {
						
						for (int j = 0; j < groups.length(); j++) {
							
							// Only the first group of a section carries the section title, so a
							// section with groups A and B shows its title once, above A.
							if (j > 0) {
								categoryName = "";
							}
							
							JSONObject group = groups.getJSONObject(j);
							String groupName = group.getString("title");
							JSONArray items = group.getJSONArray("items");
							String mode = group.getString("mode");

							// Groups of an expanded section always get the extra start margin and
							// use the group header's more button.
							addHomeGroup(homeitemContent, categoryName,
									groupName, group.getInt("category_id"),
									true, 2, items, mode);
						}
					}
				}
				
			} catch (Exception e) {
				
			}
		}
		
		LinearLayout homeContent = (LinearLayout) findViewById(R.id.home_content);
		homeContent.setVisibility(View.VISIBLE);
		
		View bannerContent = findViewById(R.id.home_item_banner);

		bannerContent.setVisibility(bannerItems != null && bannerItems.length() > 0 ? View.VISIBLE : View.GONE);
		
		// Runs even when the banner area is hidden.
		startBannerTimer();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home);
		super.initBase();
		
		AppState.instance.save();
		
		castPlayer = CastPlayer.instance;
		castPlayer.init(this);
		
		Button castBtn = (Button) findViewById(R.id.btn_cast_header);
		castPlayer.setupCastButton(castBtn, this, AppState.instance.descriptionCopy);

		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(new HomePageChangeListener(this));
		
		// The SDK is initialised before the current token is read. A token that exists and has not
		// expired triggers an asynchronous profile request for id, name, link and email, answered
		// through FacebookProfileCallback.
		com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
		AccessToken token = AccessToken.getCurrentAccessToken();
		
		if (token != null && !token.isExpired()) {
			GraphRequest request = GraphRequest.newMeRequest(token, new FacebookProfileCallback(HomeActivity.this, token));
			Bundle parms = new Bundle();
			parms.putString("fields", "id,name,link,email");
			request.setParameters(parms);
			request.executeAsync();
		}
		
		// While the loading view is visible, onKeyDown ignores back and home.
		loadingView.setVisibility(View.VISIBLE);
		new HomeDataLoader(this).execute();
		
	}
    
	@Override
	public void onDestroy() {
		
		AppState.instance.playing = false;  
		// The task is cancelled before the Timer itself. After timer.cancel the Timer accepts no
		// new tasks.
		stopBannerTimer();
		timer.cancel();
		
		// The playback fields are cleared and saved before the cast player is released, then saved
		// once more.
		AppState.instance.seeking = null;
		AppState.instance.duration = null;
		AppState.instance.playPosition = null;
		
		AppState.instance.save();
		
		castPlayer.release();
		
		AppState.instance.save();
		
		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
		boolean handled = false;
        
		// While loading, no key is handled here, and false is returned without calling super. Back
		// exits the app and reports the key as handled. Home exits the app but still returns
		// false.
		if (loadingView.getVisibility() != View.VISIBLE) {
	        
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				UiUtils.instance.exitApp(this);
				handled = true;
			} else if (keyCode == KeyEvent.KEYCODE_HOME) {
				UiUtils.instance.exitApp(this);
			}
		}
		
		return handled;
	}
	
	@Override
	public void onPause() {
		paused = true;
		
		// The cast player stops only when the screen is finishing, not on an ordinary pause.
		if (this.isFinishing()) {			
			castPlayer.stop();
		}
			
		super.onPause();
	}
	
	@Override
	public void onResume() {
		
		AppState.instance.titleCopy = false;
		AppState.instance.playing = false;
		
		updateHeader();
		paused = false;
		// currentUser is refreshed from AppState before super.onResume, and the cast player
		// resumes after it.
		currentUser = AppState.instance.currentUser();
		
		super.onResume();
		
		castPlayer.resume();
		
	}
	
}
