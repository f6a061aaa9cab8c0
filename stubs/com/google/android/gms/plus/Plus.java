package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for the Google+ entry class: API the API token, SCOPE_PLUS_LOGIN the login scope,
 * PeopleApi (getCurrentPerson: the signed-in person, null while not connected), AccountApi
 * (getAccountName: null while not connected; clearDefaultAccount, so the next connection needs a
 * sign-in again) and PlusOptions, the (default) client options.
 */
public final class Plus {

    public static final Api API = new Api("plus");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private static final String ACCOUNT_NAME = "google.user@example.com";
    private static final String DISPLAY_NAME = "Google User";
    private static final String IMAGE_URL = "https://example.com/google-user.png";

    private Plus() {
    }

    public static final class People {

        private People() {
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? new Person(DISPLAY_NAME, IMAGE_URL) : null;
        }
    }

    public static final class Account {

        private Account() {
        }

        public String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? ACCOUNT_NAME : null;
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            GoogleApiClient.setAccountChosen(false);
        }
    }

    public static final class PlusOptions {

        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            private Builder() {
            }

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }
}
