package com.google.android.gms.plus.a.b;

/**
 * Stand-in for Google+ person data (obfuscated names kept): e() the display name, f() the
 * profile image URL.
 */
public class a_2 {

    private final String displayName;
    private final String imageUrl;

    public a_2(String displayName, String imageUrl) {
        this.displayName = displayName;
        this.imageUrl = imageUrl;
    }

    public String e() {
        return displayName;
    }

    public String f() {
        return imageUrl;
    }
}
