package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

import java.util.Locale;

/**
 * Stand-in for ExoPlayer 2's utility class: the platform level, the stream type codes (equal to
 * C's), a user agent built from the app's name and version, and the stream type guessed from a
 * file name (.mpd DASH, .m3u8 HLS, .ism/.isml[/manifest] SmoothStreaming, anything else OTHER).
 */
public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static final int TYPE_DASH = C.TYPE_DASH;
    public static final int TYPE_SS = C.TYPE_SS;
    public static final int TYPE_HLS = C.TYPE_HLS;
    public static final int TYPE_OTHER = C.TYPE_OTHER;

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ")";
    }

    public static int inferContentType(Uri uri) {
        return inferContentType(uri == null ? null : uri.getPath());
    }

    public static int inferContentType(String fileName) {
        if (fileName == null) {
            return TYPE_OTHER;
        }
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return TYPE_HLS;
        } else if (name.matches(".*\\.isml?(/manifest(\\(.+\\))?)?")) {
            return TYPE_SS;
        }
        return TYPE_OTHER;
    }
}
