/*
 * Handles the Graph profile of an existing Facebook token on the older home screen. It signs in to
 * the server with SocialLoginTask, using the profile's "id" and the saved token.
 */
package com.velmenix;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import org.json.JSONObject;

/** The Facebook user of a saved token signs in on the older home. */
class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
	private final HomeActivity activity;
	private final AccessToken token;

	FacebookProfileCallback(HomeActivity activity, AccessToken token) {
		this.activity = activity;
		this.token = token;
	}

	@Override
	public void onCompleted(JSONObject user) {
		// A null profile, which the Graph request gives when it fails, starts no sign-in.
		if (user != null) {
			new SocialLoginTask(activity).execute(user.optString("id"), token.getToken(), "facebook");
		}
	}
}
