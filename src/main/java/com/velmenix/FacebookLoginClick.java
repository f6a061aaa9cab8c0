/*
 * Starts a Facebook login through LoginManager, asking for read access to the public profile and
 * the e-mail address.
 */
package com.velmenix;

import android.view.View;

import java.util.Arrays;

/** Facebook login asks for the public profile and e-mail. */
class FacebookLoginClick implements View.OnClickListener {
	private final LoginActivity activity;

	FacebookLoginClick(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
	}
}
