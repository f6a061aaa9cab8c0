package com.velmenix;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.SignInButton;

import app.core.AppState;

public class GooglePlusActivity extends Activity implements
		View.OnClickListener, com.google.android.gms.common.api.q,
		com.google.android.gms.common.api.r {

	private com.google.android.gms.common.api.o apiClient;

	/**
	 * resolvingError is true while a resolution screen is open, and it stops newer results from
	 * replacing the stored one. shouldResolve is set by a sign-in click.
	 */
	private boolean resolvingError;
	private boolean shouldResolve;
	private final String scopes = "profile email";
	private final int requestCode = 55664;
	private com.google.android.gms.common.a_2 connectionResult;

	private SignInButton signInButton;
	private TextView nameView;
	private TextView emailView;
	private LinearLayout profileFrame;
	private LinearLayout signInFrame;

	protected View.OnClickListener createLogoListener() {
		return new HomeClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signin:
			onSignInClicked();
			break;
		}
	}

	@Override
	public void a(Bundle connectionHint) {
		// Cleared so that later failures are stored without starting resolution on their own.
		shouldResolve = false;
		Toast.makeText(this, "Connected", Toast.LENGTH_LONG).show();
		loadProfile();

	}

	@Override
	public void a(int cause) {
		apiClient.a();
		showProfile(false);
	}

	protected View.OnClickListener createBackListener() {
		return new BackClickListener(this);
	}

	@Override
	public void a(com.google.android.gms.common.a_2 result) {
		// Results that fail result.a() only show a dialog. Otherwise the result is kept and
		// resolved only if the user asked to sign in.
		if (!result.a()) {
			com.google.android.gms.common.g.a(result.c(), this, 0).show();
		} else if (!resolvingError) {
			connectionResult = result;

			if (shouldResolve) {
				startResolution();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// Request code 0 must match the one passed to connectionResult.a in startResolution. Only
		// RESULT_OK keeps shouldResolve set, so the next reported failure starts resolution again;
		// a cancelled resolution waits for another sign-in click.
		switch (requestCode) {
		case 0:
			if (responseCode != RESULT_OK) {
				shouldResolve = false;
			}
			resolvingError = false;
			if (!apiClient.d()) {
				apiClient.a();
			}
			break;
		}
	}

	public void logout(View view) {
		signOutUser();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.googleplus);
		View menu = findViewById(R.id.btn_menu_header);
		if (menu != null)
			menu.setVisibility(View.GONE);
		View logo = findViewById(R.id.btn_logo_header);
		if (logo != null)
			logo.setOnClickListener(createLogoListener());
		View btnBack = findViewById(R.id.btn_back);
		if (btnBack != null) {
			btnBack.setOnClickListener(createBackListener());
		}
		// A portrait_only value of false forces landscape.
		if (!this.getResources().getBoolean(R.bool.portrait_only))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		signInButton = (SignInButton) findViewById(R.id.signin);
		signInButton.setOnClickListener(this);

		nameView = ((TextView) findViewById(R.id.username));
		emailView = ((TextView) findViewById(R.id.email));
		profileFrame = ((LinearLayout) findViewById(R.id.profileFrame));
		signInFrame = ((LinearLayout) findViewById(R.id.signinFrame));

		// The activity is registered as both callback interfaces, so the a(...) overloads above
		// receive this client's events.
		apiClient = new com.google.android.gms.common.api.p(this)
				.a((com.google.android.gms.common.api.q) this)
				.a((com.google.android.gms.common.api.r) this)
				.a(com.google.android.gms.plus.d.c,
						com.google.android.gms.plus.f.a().a())
				.a(com.google.android.gms.plus.d.d).b();
	}

	@Override
	protected void onStart() {
		super.onStart();
		apiClient.a();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (apiClient.c()) {
			apiClient.b();
		}
	}

	private void showProfile(final boolean authenticated) {
		if (authenticated) {
			signInFrame.setVisibility(View.GONE);
			profileFrame.setVisibility(View.VISIBLE);
		} else {
			signInFrame.setVisibility(View.VISIBLE);
			profileFrame.setVisibility(View.GONE);
		}
	}

	public void signIn(View view) {
		onSignInClicked();
	}

	private void startResolution() {
		// No failed connection has been reported yet, so there is nothing to resolve
		if (connectionResult != null && connectionResult.a()) {
			try {
				resolvingError = true;
				connectionResult.a(this, 0);
			} catch (IntentSender.SendIntentException e) {
				resolvingError = false;
				apiClient.a();
			}
		}
	}

	private void loadProfile() {
		try {
			// The profile is read only while timelineContainer is null or empty, so it is filled
			// at most once until that field is cleared by a sign-in click.
			if (AppState.AppConfig.timelineContainer == null
					|| AppState.AppConfig.timelineContainer.isEmpty()) {
				if (com.google.android.gms.plus.d.g.a(apiClient) != null) {
					com.google.android.gms.plus.a.b.a_2 profile = com.google.android.gms.plus.d.g
							.a(apiClient);
					String name = profile.e();
					String username = com.google.android.gms.plus.d.h
							.b(apiClient);
					AppState.AppConfig.profileImage = profile.f();
					AppState.AppConfig.timelineContainer = username;
					// contentType receives the same value as the displayed name.
					AppState.AppConfig.contentType = profile.e();
					AppState.AppConfig.loginType = "google";
					nameView.setText(name);
					emailView.setText(username);
					uiTimer task = new uiTimer(this);
					task.execute(username);
					showProfile(true);
				}
			}
		} catch (Exception ex) {
			// The profile stays hidden when it cannot be read
		}
	}

	private void onSignInClicked() {
		// Does nothing when apiClient.d() is true. Otherwise it arms shouldResolve, so a stored or
		// later failure starts resolution, and clears the stored account, so the profile of the
		// account signed in now is read again.
		if (!apiClient.d()) {
			AppState.AppConfig.timelineContainer = null;
			shouldResolve = true;
			startResolution();
		}
	}

	private void signOutUser() {
		// Acts only when apiClient.c() is true. The AppState fields set by loadProfile stay for a
		// pending login; the next sign-in click reads the profile again.
		if (apiClient.c()) {
			com.google.android.gms.plus.d.h.a(apiClient);
			apiClient.b();
			apiClient.a();
			showProfile(false);
		}
	}
}
