/*
 * Drives HomeActivity under Robolectric against TestServer for the UI tests. start warms the
 * server, clears the static sign-in state in BaseActivity, builds the activity and waits until the
 * home feed and toolbar menu are in place. startSignedIn stores credentials first, so the same
 * startup signs in. The other helpers find views, tap drawer rows and read or answer the latest
 * dialog, polling through TestServer.waitUntil where results arrive asynchronously. The static
 * fields and ShadowDialog's latest dialog are shared across tests, so each start resets the fields
 * first.
 */
package com.velmenix.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velmenix.R;
import com.velmenix.TestServer;
import com.velmenix.ui.base.BaseActivity;

import java.net.URL;
import java.net.URLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Launcher steps against the stub server. */
public final class HomeScreen {
    public static HomeActivity start() throws Exception {
        // The warm-up must come before the activity is built so the app's first requests do not
        // hit a slow first reply; the two statics are cleared so a sign-in left by an earlier test
        // does not carry over.
        warmUp();
        BaseActivity.accessToken = "";
        BaseActivity.displayName = "";
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // More than one adapter row means the home feed has loaded, and a non-null search item
        // means the toolbar menu has been inflated.
        assertTrue(TestServer.waitUntil(() -> rows(a) > 1 && searchItem(a) != null));
        return a;
    }

    /** Starts the server; a busy host's first replies can outlast the app's 10 s read timeout. */
    public static void warmUp() throws Exception {
        TestServer.start();
        // Each endpoint is fetched once with a 120 s read timeout, and the stream is opened and
        // closed only to force a full request; an error status makes getInputStream throw, failing
        // the warm-up.
        for (String path : new String[] {"home", "categories", "providers", "channels", "search"}) {
            URLConnection c = new URL("http://127.0.0.1:8080/api/" + path).openConnection();
            c.setReadTimeout(120000);
            c.getInputStream().close();
        }
    }

    public static HomeActivity startSignedIn(String username, String password) throws Exception {
        // commit writes synchronously, so the credentials are stored before start builds the
        // activity that reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("hplus_pref_resume", 0).edit()
                .putString("username", username).putString("password", password).commit();
        HomeActivity a = start();
        // The caller gets the activity only after sign-in has produced a non-empty token.
        assertTrue(TestServer.waitUntil(() -> !BaseActivity.accessToken.isEmpty()));
        return a;
    }

    public static Intent nextStarted(Activity a) {
        // getNextStartedActivity removes the intent it returns, so the polling lambda keeps it in
        // this one-element array rather than calling again, and a lambda can only assign into a
        // captured array, not a local.
        Intent[] next = new Intent[1];
        assertTrue(TestServer.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        return next[0];
    }

    public static void tapDrawerChild(HomeActivity a, int g, int c) {
        ExpandableListView lv = a.findViewById(R.id.expand_lv_nav);
        // A collapsed group's children have no flat list position, so the group is expanded before
        // the child's position is looked up.
        lv.expandGroup(g);
        lv.performItemClick(new View(a), lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
    }

    public static void tapDrawerGroup(HomeActivity a, int g) {
        ExpandableListView lv = a.findViewById(R.id.expand_lv_nav);
        lv.performItemClick(new View(a), lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
    }

    public static int rows(HomeActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_home_channel);
        // Returns 0 while the list or its adapter is not yet there, so waitUntil can poll this
        // before layout without a null dereference.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    public static MenuItem searchItem(HomeActivity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
    }

    public static Fragment shown(HomeActivity a) {
        // Committed transactions run later unless flushed, so without this the container could
        // still hold the previous fragment.
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static String dialogMessage() {
        assertTrue(TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        // android.R.id.message is the standard AlertDialog message view; the wait above ensures
        // the dialog is showing before it is read.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void tapDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling the main looper runs work the button posted, so the caller sees the click's
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapPositive() {
        tapDialog(DialogInterface.BUTTON_POSITIVE);
    }

    public static TextView findText(View root, String text) {
        // isShown also checks every ancestor's visibility, so a matching text inside a hidden
        // parent is skipped.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Depth-first, children in order, first match wins; for a non-ViewGroup the loop runs zero
        // times and null is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) root).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }
}
