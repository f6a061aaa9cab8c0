package com.velmenix.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenix.R;
import com.velmenix.TestServer;
import com.velmenix.ui.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts the launcher signed out against the stub server and reads its screen. */
public final class HomeScreen {
    private HomeScreen() {
    }

    public static HomeActivity start() throws Exception {
        TestServer.start();
        BaseActivity.accessToken = "";
        BaseActivity.displayName = "";
        final HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(TestServer.waitUntil(() -> rows(a) > 1 && searchItem(a) != null));
        return a;
    }

    public static int rows(HomeActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_home_channel);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    public static android.view.MenuItem searchItem(HomeActivity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
    }

    public static Fragment shown(HomeActivity a) {
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The visible dialog's message, after the looper ran. */
    public static String dialogMessage() {
        assertTrue(TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        TextView tv = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return tv.getText().toString();
    }

    public static void tapDialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static void tapPositive() {
        tapDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** First shown view under root whose text equals text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
