package com.google.android.gms.common.api;

/** Stand-in for a Google Play services OAuth scope, asked for when a client is built. */
public final class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
