package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' client builder (obfuscated names kept): collects the
 * connection callbacks a(q), failure listeners a(r), APIs a(Api, options) and scopes a(Scope);
 * b() builds the client.
 */
public final class p {

    private final Context context;
    private final List<q> connectionCallbacks = new ArrayList<>();
    private final List<r> failedListeners = new ArrayList<>();
    private final List<Api> apis = new ArrayList<>();
    private final List<Scope> scopes = new ArrayList<>();

    public p(Context context) {
        this.context = context;
    }

    public p a(q callbacks) {
        connectionCallbacks.add(callbacks);
        return this;
    }

    public p a(r listener) {
        failedListeners.add(listener);
        return this;
    }

    public p a(Api api, Object options) {
        apis.add(api);
        return this;
    }

    public p a(Scope scope) {
        scopes.add(scope);
        return this;
    }

    public o b() {
        return new o(context, connectionCallbacks, failedListeners);
    }
}
