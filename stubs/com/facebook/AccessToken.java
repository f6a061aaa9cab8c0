/*
 * Setting the current token only assigns a static field, so it is not saved between runs.
 */
package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token: the token text and its user id. getCurrentAccessToken()
 * gives the current token (set by a stand-in login, null before), isExpired() whether it has expired (stand-in
 * tokens never do).
 */
public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Makes the given token the current one (the stand-in login manager signs in with it). */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return false;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
