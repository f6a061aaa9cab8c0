/*
 * Passes the login button's click to LoginActivity.attemptLogin.
 */
package com.velmenix;

import android.view.View;

/** "Đăng nhập" on the login screen. */
class LoginClick implements View.OnClickListener {
	private final LoginActivity activity;

	LoginClick(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.attemptLogin();
	}
}
