/*
 * Ignores the activity, the permissions and the callback manager, so every login succeeds at once
 * with the same fixed token and user.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.CallbackManager;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager: getInstance() is the one manager,
 * registerCallback(callbackManager, callback) registers the login callback, logInWithReadPermissions signs the
 * stand-in user in without a dialog: it makes the stand-in token current and posts onSuccess
 * with it on the main looper.
 */
public final class LoginManager {

    private static final String STAND_IN_TOKEN = "fb-standin-token";
    private static final String STAND_IN_USER_ID = "100000000000001";

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<AccessToken> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<AccessToken> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken token = new AccessToken(STAND_IN_TOKEN, STAND_IN_USER_ID);
        AccessToken.setCurrentAccessToken(token);
        final FacebookCallback<AccessToken> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onSuccess(token);
                }
            }
        });
    }
}
