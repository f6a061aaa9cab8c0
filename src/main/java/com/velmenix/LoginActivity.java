/*
 * Signs the user in with a username and password, with Facebook or with Google, or sends them to
 * registration, filling in saved credentials. onCreate wires the buttons only when initBase
 * succeeds, and it registers a Facebook CallbackManager whose results arrive through
 * onActivityResult. attemptLogin passes the trimmed input to LoginTask with the loading view
 * shown. onResume either runs a pending Google login through SocialLoginTask or closes the screen
 * when a session already exists.
 */
package com.velmenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.core.AppState;
import app.util.UiUtils;

public class LoginActivity extends BaseActivity {

	/**
	 * Created in onCreate only when initBase succeeds. onActivityResult forwards each result to
	 * it, so FacebookLoginCallback receives the login outcome.
	 */
	private com.facebook.CallbackManager callbackManager;

	final void attemptLogin() {
		
		EditText txtUsername = (EditText) findViewById(R.id.txtusername);
		EditText txtPassword = (EditText) findViewById(R.id.txtpassword);
		
		// Both fields are trimmed, so input made only of spaces counts as empty.
		String username = txtUsername.getText().toString().trim();
		String password = txtPassword.getText().toString().trim();

		InputMethodManager inputManager =
                (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE
                );
					

		// The keyboard is hidden before validation, whether or not the input is accepted.
		inputManager.hideSoftInputFromWindow(txtUsername.getWindowToken(), 0);
		
		if (username.equals("") || password.equals("")) {
			UiUtils.instance.showMessage(this, getString(R.string.check_login));
		} else {
			loadingView.setVisibility(View.VISIBLE);
			// The task receives the username first and the password second.
			new LoginTask(this).execute(username, password);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		if (super.initBase()) {
		
			View menuBtn = findViewById(R.id.btn_menu_header);
			
			if (menuBtn != null) {
				menuBtn.setVisibility(View.GONE);
			}
			
			UiUtils.instance.init(getApplicationContext());
			com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
	
			callbackManager = com.facebook.CallbackManager.Factory.create();
			com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(LoginActivity.this));
	
			Button loginFacebookBtn = (Button) findViewById(R.id.btn_login_facebook);
			loginFacebookBtn.setOnClickListener(new FacebookLoginClick(this));
	
			Button loginGoogleBtn = (Button) findViewById(R.id.btn_login_google);
			loginGoogleBtn.setOnClickListener(new GoogleLoginClick(this));
	
			Button backBtn = (Button) findViewById(R.id.btn_back);
			backBtn.setOnClickListener(createBackListener());
	
			Button loginBtn = (Button) findViewById(R.id.btn_login);
			loginBtn.setOnClickListener(new LoginClick(this));
	
			Button registerBtn = (Button) findViewById(R.id.btn_register);
			registerBtn.setOnClickListener(new RegisterClick(this));
			
			String username = getSavedUsername();
			String password = getSavedPassword();
			
			// When both saved values exist, both fields are filled and remember is ticked. When
			// only a username exists, that field alone is filled. A saved password without a
			// username is not shown.
			if (!username.isEmpty() && !password.isEmpty()) {
				EditText txtUsername = (EditText) findViewById(R.id.txtusername);
				EditText txtPassword = (EditText) findViewById(R.id.txtpassword);
				
				txtUsername.setText(username);
				txtPassword.setText(password);
				
				CheckBox rememberCb = (CheckBox) findViewById(R.id.cb_remember);
				rememberCb.setChecked(true);
			} else {
				if (!username.isEmpty()) {
					EditText txtUsername = (EditText) findViewById(R.id.txtusername);
					txtUsername.setText(username);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		
		// A pending google login runs first, using the saved account and token. Otherwise an
		// existing userId plus a non-empty accessToken closes this screen.
		if (AppState.instance.loginType != null && AppState.instance.loginType.equals("google")) {
			new SocialLoginTask(this)
					.execute(AppState.instance.googleAccount, AppState.instance.socialToken, "google");
		} else if (userId != null
				&& accessToken != null
				&& !accessToken.isEmpty()) {
			
			this.finish(); 
		}
		
		super.onResume();
	}
	
}
