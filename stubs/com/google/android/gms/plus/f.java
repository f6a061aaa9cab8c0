package com.google.android.gms.plus;

/**
 * Stand-in for Google+ client options (obfuscated names kept): f.a() gives a builder whose a()
 * builds the (default) options.
 */
public final class f {

    private f() {
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public f a() {
            return new f();
        }
    }
}
