/*
 * Collects shared UI helpers behind a static singleton. Confirm dialogs pass their button clicks
 * to a DialogCallback. Device and session values come from Android settings, resources and
 * BaseActivity's static fields. It also gives a date in GMT+7 and error texts for failed requests.
 * Countdown turns a start offset into an absolute epoch-millisecond text kept in a view tag.
 * startTicking reads that tag back each minute to rewrite the view's text until the start passes
 * or the view is hidden.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.velmenix.R;
import com.velmenix.app.HplusApplication;
import com.velmenix.ui.base.BaseActivity;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dialogs, session/device values sent with requests, and the home countdown text.
 */
public class DialogHelper {
    /**
     * Instance methods such as showConfirmDialog and getChannelName are reached through this one
     * shared object. The class keeps no state of its own.
     */
    public static final DialogHelper INSTANCE = new DialogHelper();
    /**
     * One shared Countdown with no fields. Each view's start time and ticker live in that view's
     * own tags.
     */
    public static final Countdown countdown = new Countdown();

    /**
     * A null negative text gives a dialog with the positive button only.
     */
    public void showConfirmDialog(Context context, String message, String positive, String negative,
                                  final DialogCallback callback) {
        // The positive button is always added. Any negative button must be added to the builder
        // before show at the end, which builds and displays the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositive(dialog, which);
                    }
                });
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onNegative(dialog, which);
                }
            });
        }
        builder.show();
    }

    /**
     * Names of the entertainment ids the home opens directly.
     */
    public String getChannelName(int id) {
        // Any id other than 4 or 20 gives an empty string, not null, so callers can test isEmpty
        // to spot an unknown id.
        switch (id) {
            case 4:
                return "Dịch Vụ iHTVC";
            case 20:
                return "ZENTV";
            default:
                return "";
        }
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(HplusApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Settings can return null for ANDROID_ID. This getter maps it to an empty string, so it
        // never returns null.
        return id == null ? "" : id;
    }

    public static String getDeviceName() {
        // The manufacturer and model are joined by a single space, for example "X Y".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getApiKey() {
        // Read from the string resource through the application instance, so no Activity context
        // is needed.
        return HplusApplication.getInstance().getString(R.string.api_key);
    }

    public static String getAccessToken() {
        // Returns BaseActivity's static field as it is at the moment of the call. Nothing here
        // checks or copies it.
        return BaseActivity.accessToken;
    }

    public static String getUserId() {
        return BaseActivity.userId;
    }

    /**
     * Today in GMT+7 as yyyy-MM-dd.
     */
    public static String getToday() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Uses a fixed GMT+07:00 instead of the device zone, so 23:30 UTC is already the next day
        // here. Locale.US keeps the digits ASCII. A new formatter is made on each call because
        // SimpleDateFormat must not be shared across threads.
        format.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
        return format.format(new Date());
    }

    /**
     * A text for a failed request: no connection, or any other error.
     */
    public static String errorMessage(Throwable throwable, Context context) {
        // Only these three types count as no connection, and the check looks at the throwable
        // itself, not its cause. SocketTimeoutException is listed separately because it is not a
        // SocketException subclass.
        if (throwable instanceof UnknownHostException || throwable instanceof SocketException
                || throwable instanceof SocketTimeoutException) {
            return context.getString(R.string.msg_no_connection);
        }
        return context.getString(R.string.msg_error);
    }

    public static class Dialogs {
        /**
         * Stores the message under the key message in a new Bundle.
         */
        public static Bundle create(String message) {
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            return bundle;
        }
    }

    /**
     * The start time travels as text (epoch milliseconds) in the countdown view's tag.
     */
    public static class Countdown {
        private static final long MINUTE = 60000L;

        /** Start time, as text, of a programme starting in secondsLeft seconds. */
        public String toText(Long secondsLeft) {
            // Adds the offset to the current clock: 90 seconds at 1,000,000 ms gives "1090000". A
            // null secondsLeft throws on unboxing.
            return String.valueOf(System.currentTimeMillis() + secondsLeft * 1000L);
        }

        /** Minutes left until the start time, a started minute counting as one; 0 once started. */
        public int toMinutes(String startText) {
            long start;
            try {
                start = Long.parseLong(startText);
            } catch (NumberFormatException e) {
                // Text that is not a number, null included, gives 0, the same as a programme that
                // has already started.
                return 0;
            }
            long left = start - System.currentTimeMillis();
            // Rounds up. With 61,000 ms left, (61000 + 59999) / 60000 gives 2; with 60,000 ms it
            // gives exactly 1.
            return left <= 0 ? 0 : (int) ((left + MINUTE - 1) / MINUTE);
        }

        public String formatMinutes(int minutes) {
            // Under an hour shows minutes only. For example, 45 gives "45 phút" and 125 gives "2
            // giờ 5 phút".
            if (minutes < 60) {
                return minutes + " phút";
            }
            return (minutes / 60) + " giờ " + (minutes % 60) + " phút";
        }

        /**
         * Refreshes the minutes every minute from the view's tag {template, start text}. A new call
         * for the same view replaces its ticker; ticking stops at 0 minutes or once the view is
         * hidden.
         */
        public void startTicking(Context context, final TextView view) {
            // The pending runnable sits under its own tag key, apart from the plain tag that
            // carries the template and start. Removing it first keeps at most one ticker per view.
            Object old = view.getTag(R.id.countdown_ticker);
            if (old instanceof Runnable) {
                view.removeCallbacks((Runnable) old);
            }
            Runnable tick = new Runnable() {
                @Override
                public void run() {
                    Object tag = view.getTag();
                    // Checked on every tick, so hiding the view, or replacing its tag with
                    // something that is not a String array, ends the loop and clears the ticker
                    // tag.
                    if (view.getVisibility() != View.VISIBLE || !(tag instanceof String[])) {
                        view.setTag(R.id.countdown_ticker, null);
                        return;
                    }
                    String[] parts = (String[]) tag;
                    // parts[0] is the template holding {m} and parts[1] is the start text from
                    // toText. The array needs at least two entries.
                    int minutes = toMinutes(parts[1]);
                    view.setText(parts[0].replace("{m}", formatMinutes(minutes)));
                    // Reposts itself only while minutes remain. At 0 the final text is shown once
                    // and the ticker tag is cleared.
                    if (minutes > 0) {
                        view.postDelayed(this, MINUTE);
                    } else {
                        view.setTag(R.id.countdown_ticker, null);
                    }
                }
            };
            view.setTag(R.id.countdown_ticker, tick);
            // The first update comes one minute later, not at once, so the view keeps its current
            // text until then.
            view.postDelayed(tick, MINUTE);
        }
    }
}
