/*
 * Shows a user's profile. onCreate shows the loading view and starts ProfileLoadTask.
 * populateProfile fills the avatar, six labelled fields and a two-tab pager from profileData.
 * selectTab keeps the tab strip and pager in step and is called on both page changes and tab taps.
 * The screen registers itself in AppState.instance.profileActivity while resumed, clears it on
 * destroy, and closes whenever it is paused or a check result arrives.
 */
package com.velmenix;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import app.core.AppState;

public class ProfileActivity extends BaseActivity {
	/**
	 * populateProfile expects a 'user' object inside this.
	 */
	JSONObject profileData = null;
	JSONObject cachedHistory = null;
	JSONObject cachedSettings = null;

	@Override
	protected void stopPolling() {

	}

	@Override
	protected void onCheckResult(final boolean authenticated) {
		finish();
	}

	@Override
	protected OnClickListener homeClickListener() {
		return new HomeClickListener(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.profile);

		super.initBase();
		// populateProfile does not hide this loading view.
		loadingView.setVisibility(View.VISIBLE);

		new ProfileLoadTask(this).execute(new Void[0]);
	}

	final void populateProfile() {
		try {
			// Any missing key or view jumps to the empty catch, so home_content is not made
			// visible.
			final JSONObject profile = profileData.getJSONObject("user");

			final ImageView profileAva = (ImageView) findViewById(R.id.profile_image);
			// The wxh placeholder is replaced with the avatar size.
			final String profileAvaUrl = profile.getString("avatar")
					.replace("wxh", AppState.instance.avatarImageSize);
			loadImage(profileAva, profileAvaUrl);

			final TextView txtTitleBalance = (TextView) findViewById(R.id.txt_profile_balance_title);
			final TextView txtTitleName = (TextView) findViewById(R.id.txt_profile_name_title);
			final TextView txtTitleEmail = (TextView) findViewById(R.id.txt_profile_email_title);
			final TextView txtTitleDate = (TextView) findViewById(R.id.txt_profile_date_title);
			final TextView txtTitleAddress = (TextView) findViewById(R.id.txt_profile_address_title);
			final TextView txtTitlePhone = (TextView) findViewById(R.id.txt_profile_phone_title);

			final TextView txtValueBalance = (TextView) findViewById(R.id.txt_profile_balance);
			final TextView txtValueName = (TextView) findViewById(R.id.txt_profile_name);
			final TextView txtValueEmail = (TextView) findViewById(R.id.txt_profile_email);
			final TextView txtValueDate = (TextView) findViewById(R.id.txt_profile_date);
			final TextView txtValueAddress = (TextView) findViewById(R.id.txt_profile_address);
			final TextView txtValuePhone = (TextView) findViewById(R.id.txt_profile_phone);

			setTitleStyle(txtTitleBalance);
			setTitleStyle(txtTitleName);
			setTitleStyle(txtTitleEmail);
			setTitleStyle(txtTitleDate);
			setTitleStyle(txtTitleAddress);
			setTitleStyle(txtTitlePhone);
			setInfoStyle(txtValueBalance);
			setInfoStyle(txtValueName);
			setInfoStyle(txtValueEmail);
			setInfoStyle(txtValueDate);
			setInfoStyle(txtValueAddress);
			setInfoStyle(txtValuePhone);

			txtValueBalance.setText(profile.getString("balance"));
			txtValueName.setText(profile.getString("fullname"));
			txtValueEmail.setText(profile.getString("email"));
			txtValueDate.setText(profile.getString("birthday"));
			txtValueAddress.setText(profile.getString("address"));
			txtValuePhone.setText(profile.getString("phone"));

			final ViewPager frontPager = (ViewPager) findViewById(R.id.viewpager_schedule);
			final ProfilePagerAdapter adapter = new ProfilePagerAdapter(this,
					getApplicationContext());
			// Swiping syncs the tab highlight, and a tab tap turns the pager to its page.
			frontPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(final int arg0) {

				}

				@Override
				public void onPageScrolled(final int arg0, final float arg1,
						final int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {
					selectTab(arg0);
				}
			});
			frontPager.setAdapter(adapter);

			final View schedule = findViewById(R.id.tab_schedule);
			// All three tab slots are hidden first. The loop then shows and labels only the first
			// two and selects tab 0.
			schedule.findViewById(R.id.tab1).setVisibility(View.GONE);
			schedule.findViewById(R.id.tab2).setVisibility(View.GONE);
			schedule.findViewById(R.id.tab3).setVisibility(View.GONE);

			final int[] tabNames = { R.id.txt_title1, R.id.txt_title2 };
			final int tabRes[] = { R.id.tab1, R.id.tab2 };
			final int stringRes[] = { R.string.txt_profile_payment,
					R.string.txt_profile_history };

			for (int i = 0; i < 2; i++) {
				final LinearLayout tab = (LinearLayout) schedule
						.findViewById(tabRes[i]);
				final TextView txtTitle = (TextView) schedule
						.findViewById(tabNames[i]);
				setHeaderStyle(txtTitle);
				txtTitle.setText(stringRes[i]);
				tab.setVisibility(View.VISIBLE);
				tab.setOnClickListener(tabOnClickListener(i));

				if (i == 0) {
					selectTab(i);
				}
			}

			final LinearLayout content = (LinearLayout) findViewById(R.id.home_content);
			content.setVisibility(View.VISIBLE);
		} catch (final Exception ex) {
		}
	}

	/**
	 * A tap turns the pager and calls selectTab directly. If the page changes, the pager's
	 * listener calls it again with the same styling.
	 */
	private OnClickListener tabOnClickListener(final int position) {
		return new OnClickListener() {
			@Override
			public void onClick(final View v) {
				((ViewPager) findViewById(R.id.viewpager_schedule)).setCurrentItem(position);
				selectTab(position);
			}
		};
	}

	/**
	 * Always shows the first two tabs and hides the third, then gives the active background and
	 * colour to pos. Any pos other than 0 or 1 leaves both tabs inactive.
	 */
	private void selectTab(final int pos) {
		final View schedule = findViewById(R.id.tab_schedule);
		final LinearLayout tab1 = (LinearLayout) schedule
				.findViewById(R.id.tab1);
		final LinearLayout tab2 = (LinearLayout) schedule
				.findViewById(R.id.tab2);
		final LinearLayout tab3 = (LinearLayout) schedule
				.findViewById(R.id.tab3);
		tab1.setVisibility(View.VISIBLE);
		tab2.setVisibility(View.VISIBLE);
		tab3.setVisibility(View.GONE);
		final TextView txtTitle1 = (TextView) schedule
				.findViewById(R.id.txt_title1);
		final TextView txtTitle2 = (TextView) schedule
				.findViewById(R.id.txt_title2);

		tab1.setBackgroundResource(pos == 0 ? R.drawable.bg_tab_active
				: R.drawable.bg_tab);
		tab2.setBackgroundResource(pos == 1 ? R.drawable.bg_tab_active
				: R.drawable.bg_tab);

		txtTitle1
				.setTextColor(getResources()
						.getColor(
								pos == 0 ? R.color.panel_info_border
										: R.color.panel_info_border_inactive));
		txtTitle2
				.setTextColor(getResources()
						.getColor(
								pos == 1 ? R.color.panel_info_border
										: R.color.panel_info_border_inactive));
	}

	@Override
	public void onDestroy() {
		// Clears the global reference so it no longer points at this screen.
		AppState.instance.profileActivity = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Pausing finishes the screen, so it is not kept to return to.
		finish();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Published only while resumed.
		AppState.instance.profileActivity = this;
		super.onResume();
	}
}
