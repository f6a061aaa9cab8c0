/*
 * Starts RegisterActivity from the login screen without finishing it, so the login screen stays
 * beneath it.
 */
package com.velmenix;

import android.content.Intent;
import android.view.View;

/** "Đăng ký" on the login screen opens the register screen. */
class RegisterClick implements View.OnClickListener {
	private final LoginActivity activity;

	RegisterClick(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}
}
