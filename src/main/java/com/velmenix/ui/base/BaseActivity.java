/*
 * Base activity that keeps session state in static fields shared by every subclass and saves login
 * details to one private SharedPreferences file. Credentials and a customer code are stored as
 * alternatives: each save method writes its own keys and blanks the others, so a later read of the
 * other kind returns an empty string. Each getter swallows any exception and falls back to an
 * empty string.
 */
package com.velmenix.ui.base;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    public final String prefsName = "hplus_pref_resume";

    /**
     * Static, so one session is visible to every activity in the process; clearSession resets
     * these four strings to empty but leaves loggedIn unchanged.
     */
    public static String accessToken = "";
    public static String displayName = "";
    public static String userId = "";
    public static String userPhone = "";
    public static boolean loggedIn;


    /**
     * An empty display name, the state after clearSession, yields a fixed label instead.
     */
    protected String getDisplayName() {
        if (displayName.isEmpty()) {
            return "Đăng nhập";
        } else {
            return displayName;
        }
    }

    protected void clearSession() {
        accessToken = "";
        displayName = "";
        userId = "";
        userPhone = "";
    }

    protected void saveCredentials(String username, String password) {
        SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
        editor.putString("password", password.trim());
        editor.putString("username", username.trim());
        editor.putString("maKH", "");
        // commit writes synchronously and returns only once the values are stored.
        editor.commit();
    }

    protected void saveCustomerCode(String customerCode) {
        SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
        editor.putString("maKH", customerCode.trim());
        editor.putString("password", "");
        editor.putString("username", "");
        editor.commit();
    }

    protected String getSavedUsername() {
        String username = "";
        try {
            SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
            username = prefs.getString("username", "");
        } catch (Exception ignored) {
        }
        return username;
    }

    protected String getSavedPassword() {
        String password = "";
        try {
            SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
            password = prefs.getString("password", "");
        } catch (Exception ignored) {
        }
        return password;
    }

    protected String getSavedCustomerCode() {
        String maKH = "";
        try {
            SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
            maKH = prefs.getString("maKH", "");
        } catch (Exception ignored) {
        }
        return maKH;
    }


}
