/*
 * Starts GooglePlusActivity on top of the login screen without finishing it, so the login screen
 * resumes when GooglePlusActivity finishes.
 */
package com.velmenix;

import android.content.Intent;
import android.view.View;

/** Google login opens the Google sign-in screen. */
class GoogleLoginClick implements View.OnClickListener {
	private final LoginActivity activity;

	GoogleLoginClick(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GooglePlusActivity.class));
	}
}
