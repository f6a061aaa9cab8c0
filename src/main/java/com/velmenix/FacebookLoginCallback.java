/*
 * Receives the Facebook login result. On success it shows the waiting view and starts
 * SocialLoginTask with the Facebook user id, the token string and the provider "facebook". A
 * cancelled login does nothing. An error is shown as a toast.
 */
package com.velmenix;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

import app.util.UiUtils;

/** A Facebook login result signs in to the server through the social login. */
class FacebookLoginCallback implements FacebookCallback<AccessToken> {
	private final LoginActivity activity;

	FacebookLoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(AccessToken token) {
		activity.loadingView.setVisibility(View.VISIBLE);
		// The arguments are passed in the order user id, token, provider.
		new SocialLoginTask(activity).execute(token.getUserId(), token.getToken(), "facebook");
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(Exception e) {
		UiUtils.showMessage(activity, e.getMessage());
	}
}
