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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import app.core.AppState;

public class GooglePlusActivity extends Activity implements
		View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private GoogleApiClient apiClient;

	/**
	 * resolvingError is true while a resolution screen is open, and it stops newer results from
	 * replacing the stored one. shouldResolve is set by a sign-in click.
	 */
	private boolean resolvingError;
	private boolean shouldResolve;
	private final String scopes = "profile email";
	private final int requestCode = 55664;
	private ConnectionResult connectionResult;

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
	public void onConnected(Bundle connectionHint) {
		// Cleared so that later failures are stored without starting resolution on their own.
		shouldResolve = false;
		Toast.makeText(this, "Connected", Toast.LENGTH_LONG).show();
		loadProfile();

	}

	@Override
	public void onConnectionSuspended(int cause) {
		apiClient.connect();
		showProfile(false);
	}

	protected View.OnClickListener createBackListener() {
		return new BackClickListener(this);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Results without a resolution only show a dialog. Otherwise the result is kept and
		// resolved only if the user asked to sign in.
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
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
		// Request code 0 must match the one passed to connectionResult.startResolutionForResult in startResolution. Only
		// RESULT_OK keeps shouldResolve set, so the next reported failure starts resolution again;
		// a cancelled resolution waits for another sign-in click.
		switch (requestCode) {
		case 0:
			if (responseCode != RESULT_OK) {
				shouldResolve = false;
			}
			resolvingError = false;
			if (!apiClient.isConnecting()) {
				apiClient.connect();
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

		// The activity is registered as both callback interfaces, so its callback methods above
		// receive this client's events.
		apiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API,
						Plus.PlusOptions.builder().build())
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		apiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (apiClient.isConnected()) {
			apiClient.disconnect();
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
		if (connectionResult != null && connectionResult.hasResolution()) {
			try {
				resolvingError = true;
				connectionResult.startResolutionForResult(this, 0);
			} catch (IntentSender.SendIntentException e) {
				resolvingError = false;
				apiClient.connect();
			}
		}
	}

	private void loadProfile() {
		try {
			// The profile is read only while googleAccount is null or empty, so it is filled
			// at most once until that field is cleared by a sign-in click.
			if (AppState.AppConfig.googleAccount == null
					|| AppState.AppConfig.googleAccount.isEmpty()) {
				if (Plus.PeopleApi.getCurrentPerson(apiClient) != null) {
					Person profile = Plus.PeopleApi
							.getCurrentPerson(apiClient);
					String name = profile.getDisplayName();
					String username = Plus.AccountApi
							.getAccountName(apiClient);
					AppState.AppConfig.profileImage = profile.getImage().getUrl();
					AppState.AppConfig.googleAccount = username;
					AppState.AppConfig.googleDisplayName = profile.getDisplayName();
					AppState.AppConfig.loginType = "google";
					nameView.setText(name);
					emailView.setText(username);
					GoogleTokenTask task = new GoogleTokenTask(this);
					task.execute(username);
					showProfile(true);
				}
			}
		} catch (Exception ex) {
			// The profile stays hidden when it cannot be read
		}
	}

	private void onSignInClicked() {
		// Does nothing while apiClient is connecting. Otherwise it arms shouldResolve, so a stored or
		// later failure starts resolution, and clears the stored account, so the profile of the
		// account signed in now is read again.
		if (!apiClient.isConnecting()) {
			AppState.AppConfig.googleAccount = null;
			shouldResolve = true;
			startResolution();
		}
	}

	private void signOutUser() {
		// Acts only while apiClient is connected. The AppState fields set by loadProfile stay for a
		// pending login; the next sign-in click reads the profile again.
		if (apiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(apiClient);
			apiClient.disconnect();
			apiClient.connect();
			showProfile(false);
		}
	}
}
