package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.o;

/**
 * Stand-in for the Google+ entry class (obfuscated names kept): c the API token, d the login
 * scope, g the people API (a(client) the signed-in person, null while not connected), h the
 * account API (b(client) the account name, null while not connected; a(client) clears the
 * default account, so the next connection needs a sign-in again).
 */
public final class d {

    public static final Api c = new Api("plus");
    public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People g = new People();
    public static final Accounts h = new Accounts();

    private static final String ACCOUNT_NAME = "google.user@example.com";
    private static final String DISPLAY_NAME = "Google User";
    private static final String IMAGE_URL = "https://example.com/google-user.png";

    private d() {
    }

    public static final class People {

        private People() {
        }

        public com.google.android.gms.plus.a.b.a_2 a(o client) {
            return client.c() ? new com.google.android.gms.plus.a.b.a_2(DISPLAY_NAME, IMAGE_URL)
                    : null;
        }
    }

    public static final class Accounts {

        private Accounts() {
        }

        public String b(o client) {
            return client.c() ? ACCOUNT_NAME : null;
        }

        public void a(o client) {
            o.setAccountChosen(false);
        }
    }
}
