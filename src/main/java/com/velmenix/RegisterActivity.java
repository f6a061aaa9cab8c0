/*
 * Checks a username and a password typed twice, then hands them to RegisterTask while a loading
 * view shows. On each resume, if the app's login type is 'google', it starts SocialLoginTask with
 * the stored account and token.
 */
package com.velmenix;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.core.AppState;
import app.util.UiUtils;

public class RegisterActivity extends BaseActivity {
	final void submitRegistration() {
		final EditText txtUsername = (EditText) findViewById(R.id.txtusername);
		final EditText txtPassword = (EditText) findViewById(R.id.txtpassword);
		final EditText txtRetype = (EditText) findViewById(R.id.txtretype);
		// Inputs are trimmed, so spaces alone count as empty.
		final String username = txtUsername.getText().toString().trim();
		final String password = txtPassword.getText().toString().trim();
		final String retype = txtRetype.getText().toString().trim();
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtUsername.getWindowToken(), 0);

		// Empty fields are checked before the retype match; only input passing both starts the
		// task.
		if (username.equals("") || password.equals("")) {
			UiUtils.showMessage(this, getString(R.string.check_login));
		} else {
			if (!password.equals(retype)) {
				UiUtils.showMessage(this, getString(R.string.check_retype));
			} else {
				loadingView.setVisibility(View.VISIBLE);
				new RegisterTask(this).execute(new String[] { username, password });
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register);

		// The buttons are wired only when initBase reports the app is ready.
		if (super.initBase()) {
			final View header = findViewById(R.id.btn_menu_header);

			if (header != null) {
				header.setVisibility(View.GONE);
			}

			UiUtils.init(getApplicationContext());

			final Button btnBack = (Button) findViewById(R.id.btn_back);
			btnBack.setOnClickListener(createBackListener());
			
			final Button btnLogin = (Button) findViewById(R.id.btn_login);
			btnLogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					submitRegistration();
				}
			});
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume while loginType stays 'google', not just the first.
		if (AppState.instance.loginType != null
				&& AppState.instance.loginType.equals("google")) {
			new SocialLoginTask(this)
					.execute(new String[] { AppState.instance.googleAccount,
							AppState.instance.socialToken, "google" });
		}
		super.onResume();
	}
}
