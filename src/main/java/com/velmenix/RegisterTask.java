/*
 * Reuses SocialLoginTask's background call and reply handling and replaces only the request, so a
 * successful registration stores the token and name the same way.
 */
package com.velmenix;

import org.json.JSONObject;

/** Registers a new user; the reply signs them in (the one session) and the screen closes. */
class RegisterTask extends SocialLoginTask {
	RegisterTask(RegisterActivity activity) {
		super(activity);
	}

	@Override
	protected void onPreExecute() {
		// Registering leaves the pending social login as it is.
	}

	@Override
	JSONObject request(String... params) throws Exception {
		return OldApi.post(activity, "api/old/register", "username", params[0], "password", params[1]);
	}
}
