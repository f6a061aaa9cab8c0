/*
 * Provides static helpers for the older screens: toasts, closing a screen, and time texts.
 * formatTime(String) and parseTime turn schedule and VAST time strings into seconds and
 * "HH:mm:ss". Date-time values are cut to the part after their last space.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.Locale;

/**
 * The one utility class of the older screens. All members are static; UiUtils.instance.m()
 * reaches them too.
 */
public class UiUtils {
	public static final UiUtils instance = new UiUtils();

	/**
	 * Set by init. No method shown here reads it.
	 */
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static void exitApp(Activity activity) {
		activity.finish();
	}

	public static void showMessage(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
	}

	/** "HH:mm:ss" of ms / 1000; hours are not wrapped, a negative value gives 0. */
	public static String formatTime(long ms) {
		// Divides down to whole seconds. For example, 3725000 ms gives 3725 s.
		long total = ms < 0 ? 0 : ms / 1000;
		// 3725 s is 1 h, 2 min and 5 s, which prints "01:02:05". 90000 s prints "25:00:00" because
		// hours are not wrapped.
		return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total / 60) % 60, total % 60);
	}

	/** A timeline "HH:mm:ss", a seconds text or a date-time's time of day as "HH:mm:ss"; anything else unchanged. */
	public static String formatTime(String value) {
		if (value == null) {
			return null;
		}
		String s = value.trim();
		// With no space, lastIndexOf gives -1 and the whole text is kept.
		s = s.substring(s.lastIndexOf(' ') + 1);
		// Accepts only digits with at most two ":" groups. Any other text, such as "abc", is
		// returned as it was given.
		if (!s.matches("\\d+(:\\d+){0,2}")) {
			return value;
		}
		if (!s.contains(":")) {
			// A bare number counts as seconds. For example, "90" gives "00:01:30".
			return formatTime(Long.parseLong(s) * 1000L);
		}
		// A two-part value counts as mm:ss. For example, "08:30" gives 510 s and prints
		// "00:08:30".
		return formatTime(parseTime(s) * 1000L);
	}

	/** Whole seconds as "<minutes> phút"; a non-numeric text is returned unchanged. */
	public static String formatDuration(String seconds) {
		if (seconds == null) {
			return null;
		}
		try {
			// Integer division drops the leftover seconds. For example, "150" gives "2 phút".
			return (Integer.parseInt(seconds.trim()) / 60) + " phút";
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	/** "HH:mm" of a "HH:mm:ss" or "yyyy-MM-dd HH:mm:ss" value; fewer than 2 time parts unchanged. */
	public static String formatClock(String value) {
		if (value == null) {
			return null;
		}
		String s = value.trim();
		// Keeps only the text after the last space, so a date-time value gives its time of day.
		int space = s.lastIndexOf(' ');
		if (space >= 0) {
			s = s.substring(space + 1);
		}
		String[] parts = s.split(":");
		// A text with no ":", such as "08", has only one part and is returned unchanged.
		if (parts.length < 2) {
			return value;
		}
		return parts[0] + ":" + parts[1];
	}

	/** "HH:mm:ss", "mm:ss" or a date-time as seconds; a bad value gives 0. */
	public static int parseTime(String value) {
		if (value == null) {
			return 0;
		}
		try {
			String s = value.trim();
			int space = s.lastIndexOf(' ');
			if (space >= 0) {
				s = s.substring(space + 1);
			}
			int seconds = 0;
			// Each part multiplies the running total by 60 before it is added. For example,
			// "1:02:03" gives ((1)*60+2)*60+3 = 3723.
			for (String part : s.split(":")) {
				seconds = seconds * 60 + Integer.parseInt(part.trim());
			}
			return seconds;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
