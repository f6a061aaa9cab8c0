/*
 * Wraps the shared login task with a Reply listener that knows the credentials that were entered.
 * execute fills the Reply, then starts the base login. The base task's result calls back into
 * Reply, which updates BaseActivity's static session fields and saves the credentials.
 */
package com.velmenix;

import android.view.View;
import android.widget.CheckBox;

import app.util.UiUtils;
import unnamed.LoginListener;
import unnamed.LoginResult;

/**
 * The login screen's request: the newer app's login. On success the one session is set, the
 * credentials are saved (the password only when "remember" is ticked) and the screen closes.
 */
class LoginTask extends unnamed.LoginTask {
	private final Reply reply;

	LoginTask(LoginActivity activity) {
		// The same Reply goes to the base task as its listener and is also kept here, so execute
		// can give it the credentials.
		this(activity, new Reply(activity));
	}

	private LoginTask(LoginActivity activity, Reply reply) {
		super(activity, reply);
		this.reply = reply;
	}

	/**
	 * Use this method rather than calling login directly. Otherwise Reply keeps empty credentials,
	 * and success would save "" and fall back to an empty display name.
	 */
	void execute(String username, String password) {
		reply.username = username;
		reply.password = password;
		login(username, password);
	}

	private static class Reply implements LoginListener {
		private final LoginActivity activity;
		String username = "";
		String password = "";

		Reply(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoginSuccess(LoginResult result) {
			// These are static fields, so the session is shared by every screen.
			BaseActivity.accessToken = result.getAccessToken();
			String name = result.getDisplayName();
			// A null or empty display name from the server falls back to the username that was
			// typed.
			BaseActivity.displayName = name != null && !name.isEmpty() ? name : username;
			CheckBox remember = (CheckBox) activity.findViewById(R.id.cb_remember);
			// A missing checkbox counts as unticked, and "" is saved as the password.
			activity.saveCredentials(username, remember != null && remember.isChecked() ? password : "");
			activity.finish();
		}

		@Override
		public void onLoginError(Exception e) {
			// On an error the screen stays open, with the indicator hidden and the message shown.
			activity.loadingView.setVisibility(View.GONE);
			UiUtils.showMessage(activity, e.getMessage());
		}
	}
}
