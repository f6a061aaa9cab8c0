/*
 * Answers from the token's user id with no network call.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph API "me" request: newMeRequest(token, callback)
 * makes the request, setParameters(Bundle) sets its parameters ("fields", a comma list),
 * executeAsync() runs it and posts the stand-in user behind the token - the asked fields of id, name,
 * email and link - to the callback on the main looper.
 */
public final class GraphRequest {

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object);
    }

    private static final String USER_NAME = "Facebook User";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject user = buildUser();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(user);
                }
            }
        });
    }

    private JSONObject buildUser() {
        String id = accessToken.getUserId();
        JSONObject all = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            all.put("id", id);
            all.put("name", USER_NAME);
            all.put("email", "fb" + id + "@example.com");
            all.put("link", "https://www.facebook.com/" + id);
            // No fields parameter gives all four fields, and unknown names are skipped ("id, age"
            // gives only id). The Graph API instead defaults to id and name and rejects unknown
            // fields.
            String fields = parameters == null ? null : parameters.getString("fields");
            if (fields == null) {
                return all;
            }
            for (String field : fields.split(",")) {
                String key = field.trim();
                if (all.has(key)) {
                    user.put(key, all.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return user;
    }
}
