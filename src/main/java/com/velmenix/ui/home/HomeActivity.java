/*
 * Hosts the main screen: a fragment container that starts with the home fragment on the back
 * stack, a navigation drawer fragment, a toolbar with a search item, and a floating button that
 * opens racing. Clicks from the home list, drawer, channel rows and racing screen arrive through
 * the listener interfaces it implements. Each becomes a back-stack fragment replace, a detail or
 * web page activity, a dialog or a toast. The inherited accessToken and displayName are filled by
 * an automatic login at start and cleared by a confirmed logout. The menu field is set only in
 * onCreateOptionsMenu, so the methods that toggle search need it created first.
 */
package com.velmenix.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.ui.base.BaseActivity;
import com.velmenix.ui.detail.DetailActivity;
import com.velmenix.ui.entertaiment.ChannelEntertainAdapter;
import com.velmenix.ui.entertaiment.ParentEntertaimentFragment;
import com.velmenix.LoginActivity;
import com.velmenix.ui.navigation.NavigationDrawerFragment;
import com.velmenix.ui.racing.fragment.RacingMainFragment;
import com.velmenix.ui.search.SearchActivity;
import com.velmenix.ui.webview.WebViewActivity;

import unnamed.ActionItem;
import retrofit2.Call;
import retrofit2.Callback;
import unnamed.ChannelInfo;
import unnamed.ChannelItem;
import unnamed.CustomerCodeLoginTask;
import unnamed.DialogCallback;
import unnamed.DialogHelper;
import unnamed.DrawerMenuListener;
import unnamed.HomeActionListener;
import unnamed.HomeItemClickListener;
import unnamed.LoginListener;
import unnamed.LoginResult;
import unnamed.LoginTask;
import unnamed.LogoutResponse;
import unnamed.PackageCheckListener;
import unnamed.PackageCheckTask;
import unnamed.RacingListener;
import retrofit2.Response;
import unnamed.ScheduleItem;
import unnamed.ScheduleService;

public class HomeActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener,
        ChannelEntertainAdapter.ChannelClickListener, HomeActionListener, HomeItemClickListener, DrawerMenuListener,
        RacingListener {
    /**
     * Serves as both the fragment tag and the back-stack entry name of the home screen, so
     * popBackStack(homeTag, 0) can return to it.
     */
    private static final String homeTag = "TAG_HOME_FRAGMENT";

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.fab_racing)
    protected FloatingActionButton mFabRacing;

    private NavigationDrawerFragment drawerFragment;
    private HomeFragment homeFragment;
    private ParentEntertaimentFragment entertainmentFragment;
    private RacingMainFragment racingFragment;

    private FragmentManager fragmentManager;
    /**
     * Stays null until onCreateOptionsMenu stores the inflated menu. openRacing,
     * openEntertainment, onHomeSelected and onBackPressed all call findItem on it.
     */
    private Menu menu;

    private boolean initialized = false;
    private static final String logTag = "ZZZ";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        setupToolbar();
        fragmentManager = getSupportFragmentManager();

        // Runs only on a first start. After recreation the fragment manager restores the home
        // fragment and its back-stack entry itself, so adding it again would stack a second copy;
        // homeFragment then stays null.
        if (savedInstanceState == null) {
            // The token given here is its value before loadUserSession runs. A login that finishes
            // later changes accessToken and the drawer name, but not this fragment's argument.
            homeFragment = HomeFragment.newInstance(accessToken);

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.add(R.id.fragment_container, homeFragment, homeTag);
            // Home is itself a back-stack entry, so the count is 1 while home is showing.
            // onBackPressed treats any count above 1 as a screen on top of home.
            transaction.addToBackStack(homeTag);
            transaction.commit();
        }
        // The drawer must exist before loadUserSession, because the login callbacks call
        // drawerFragment.setAccountName.
        setupDrawer(getDisplayName());
        // auto login
        loadUserSession();

        // open Racing Page
        mFabRacing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRacing();
            }
        });

        fragmentManager.addOnBackStackChangedListener(this);
    }

    /**
     * Switches the toolbar to the racing style and hides the floating button and search item. It
     * then replaces the container content with a new racing fragment tagged fragmentRacing, the
     * tag that applyOrientation looks up later.
     */
    private void openRacing() {
        mToolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_racing));
        mFabRacing.setVisibility(View.GONE);
        menu.findItem(R.id.menu_search).setVisible(false);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        racingFragment = RacingMainFragment.newInstance();

        transaction.replace(R.id.fragment_container, racingFragment, "fragmentRacing");
        // This entry lets back or onHomeSelected pop racing off and return to home.
        transaction.addToBackStack("fragmentRacing");
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the drawer name each time the screen comes back, for example after
        // LoginActivity, using whatever getDisplayName reports at that moment.
        drawerFragment.setAccountName(getDisplayName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a channel's entertainment screen with search visible and the plain toolbar. The
     * fragment gets the id, the name, the live flag and the current token.
     */
    private void openEntertainment(String id, String name, boolean isLiveChannel) {
        menu.findItem(R.id.menu_search).setVisible(true);
        mToolbar.setBackground(getResources().getDrawable(R.drawable.toolbar));

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        entertainmentFragment = ParentEntertaimentFragment.newInstance(id, name, isLiveChannel, accessToken);

        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // The tag and entry name come from the id: id "5" gives "fragment5", so opening the same
        // channel twice adds two entries with the same name.
        transaction.replace(R.id.fragment_container, entertainmentFragment, "fragment" + id);
        transaction.addToBackStack("fragment" + id);
        transaction.commit();
    }

    /**
     * Auto login
     */
    private void loadUserSession() {
        String username = getSavedUsername();
        String password = getSavedPassword();
        final String customerCode = getSavedCustomerCode();

        // A saved customer code takes priority: when it is non-empty, the username and password
        // are not tried. If all three are empty, no login runs.
        if (!customerCode.isEmpty()) {
            new CustomerCodeLoginTask(this, new LoginListener() {
                @Override
                public void onLoginSuccess(LoginResult data) {
                    // On success the returned token replaces accessToken and the drawer name is
                    // refreshed. A result whose name is null or "" shows the saved code.
                    accessToken = data.getAccessToken();
                    if (data.getDisplayName() != null && !data.getDisplayName().isEmpty()) {
                        displayName = data.getDisplayName();
                    } else { // lấy từ code
                        displayName = customerCode;
                    }
                    drawerFragment.setAccountName(getDisplayName());
                }

                // A failed login leaves accessToken and displayName as they were.
                @Override
                public void onLoginError(Exception e) {
                }
            }).login(customerCode);

        } else if (!username.isEmpty() && !password.isEmpty()) {
            new LoginTask(this, new LoginListener() {
                @Override
                public void onLoginSuccess(LoginResult data) {
                    // Handles the result the same way as the customer code branch, with the
                    // username as the name fallback.
                    accessToken = data.getAccessToken();
                    if (data.getDisplayName() != null && !data.getDisplayName().isEmpty()) {
                        displayName = data.getDisplayName();
                    } else { // lấy từ username
                        displayName = username;
                    }
                    drawerFragment.setAccountName(getDisplayName());
                }

                @Override
                public void onLoginError(Exception e) {
                }
            }).login(username, password);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // Cleared after setSupportActionBar so the toolbar shows no title text.
        mToolbar.setTitle(null);
    }

    private void setupDrawer(String name) {
        // After recreation the fragment manager has restored the drawer, which is kept.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentByTag("DrawerFragment");
        if (drawerFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            drawerFragment = NavigationDrawerFragment.newInstance(name, accessToken);
            transaction.add(R.id.nav_drwr_fragment, drawerFragment, "DrawerFragment");
            transaction.commit();
        }

        // setUp runs on every create, even with a restored drawer, because the drawer layout and
        // toolbar views are new after recreation.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerFragment.setUp(R.id.nav_drwr_fragment, drawerLayout, mToolbar);
    }

    @Override
    public void onHomeSelected() {
        mToolbar.setBackground(getResources().getDrawable(R.drawable.toolbar));
        mFabRacing.setVisibility(View.VISIBLE);
        menu.findItem(R.id.menu_search).setVisible(true);
        // Flag 0 keeps the home entry and pops everything above it: [home, fragmentRacing,
        // fragment5] becomes [home].
        fragmentManager.popBackStack(homeTag, 0);
    }

    @Override
    public void onRacingSelected() {
        openRacing();
    }

    @Override
    public void onChannelSelected(int position, ChannelInfo item, boolean isLiveChannel) {
        openEntertainment(item.getId(), item.getName(), isLiveChannel);
    }

    @Override
    public void onLoginSelected() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onLogoutSelected(String accessToken) {
        // Logout runs only after the user confirms. It uses the token the drawer passes in, which
        // shadows the field of the same name.
        DialogHelper.INSTANCE.showConfirmDialog(this, getString(R.string.title_logout), getString(R.string.yes),
                getString(R.string.skip), new DialogCallback() {
                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        logout(accessToken);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onShareAppSelected() {
        // With an empty subject, the chooser title is just str_share.
        shareText(getString(R.string.str_chplay_hplus), "");
    }

    @Override
    public void onAboutSelected() {
        mToolbar.setBackground(getResources().getDrawable(R.drawable.toolbar));

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Unlike openRacing, this leaves the floating button and search item as they are; back
        // restores them in any case.
        transaction.replace(R.id.fragment_container, new AboutFragment(), "fragmentAbout");
        transaction.addToBackStack("fragmentAbout");
        transaction.commit();
    }

    private void shareText(String text, String subject) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        // The subject is also appended to the chooser title.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.str_share) + subject));
    }

    private void logout(final String accessToken) {
        String type = "2";

        // enqueue sends the request asynchronously. Retrofit on Android delivers the callback on
        // the main thread, so the drawer can be updated inside it.
        ScheduleService.getInstance(this).logout(type, accessToken, DialogHelper.getDeviceId(), DialogHelper.getDeviceName())
                .enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                // Any other code, an error status (no body) and any network failure leave the
                // session in place.
                if (response.body() != null && response.body().getCode() == 0) { // logout succeeded
                    clearSession();
                    saveCredentials("", "");
                    // Refreshes the drawer name from getDisplayName once the session has been
                    // cleared.
                    drawerFragment.setAccountName(getDisplayName());
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
            }
        });
    }

    // menu search
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so the search item can be shown or hidden later.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            startActivity(new Intent(HomeActivity.this, SearchActivity.class));
        }
        // The search click is handled but still returns the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActionClick(int position, ActionItem item) {
        handleAction(item);
    }

    @Override
    public void onChannelClick(int position, ChannelItem item) {
        // Payment type 0 opens the detail at once. Any other value first runs PackageCheckTask
        // with the current token, and the outcome arrives in onResult.
        if (item.getPaymentType() == 0) {
            openDetail(item.getId(), item.getTitle(), item.getDescription(), null);

        } else {
            new PackageCheckTask(this, new PackageCheckListener() {
                @Override
                public void onResult(ChannelItem result) {
                    if (result.getStatus() == 0) { // no access: offer login or the package page
                        DialogHelper.INSTANCE.showConfirmDialog(HomeActivity.this, result.getMessage(),
                                HomeActivity.this.getString(R.string.OK),
                                HomeActivity.this.getString(R.string.skip),
                                new DialogCallback() {
                                    @Override
                                    public void onPositive(DialogInterface dialog, int which) {
                                        // An empty token means there is no session, so the user is
                                        // sent to log in; with a token, the package page opens in
                                        // the web view.
                                        if (accessToken.isEmpty()) {
                                            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                                            startActivity(intent);

                                        } else {
                                            Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                                            intent.putExtra("WEBVIEW_LINK", "http://videoportal.example/vi/package");
                                            startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onNegative(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        // A non-zero status opens the detail of the clicked item, not of the
                        // returned result.
                        openDetail(item.getId(), item.getTitle(), item.getDescription(), null);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }
            })
                    .check(item.getId(), accessToken);
        }
    }

    @Override
    public void onScheduleClick(int position, ScheduleItem item, String airTime) {
        openDetail(item.getId(), item.getTitle(), item.getDescription(), airTime);
    }

    /**
     * A non-null airTime shows a toast with the air time instead of opening DetailActivity.
     */
    private void openDetail(String id, String title, String description, String airTime) {
        if (airTime != null) {
            Toast.makeText(HomeActivity.this, "Chương trình diễn ra vào lúc " + airTime, Toast.LENGTH_SHORT).show();

        } else {
            Intent detailIntent = new Intent(HomeActivity.this, DetailActivity.class);
            // Only the id is sent, under ID_DETAIL; the title and description are not put in the
            // intent.
            detailIntent.putExtra("ID_DETAIL", id);
            startActivity(detailIntent);
        }
    }

    /**
     * Picks one target in a fixed order. A positive detail id opens DetailActivity; otherwise a
     * positive channel id opens that channel as live. Otherwise a non-empty link is matched by
     * title to channel 4, channel 20 or racing, and any other title opens the link in the web
     * view. For channelId "7" and detailId "0", idDetail is 0, so the channel branch opens channel
     * 7. A null action, or ids of at most 0 with an empty link, does nothing.
     */
    private void handleAction(ActionItem action) {
        if (action != null) {
            int idDetail = 0;
            int idChannel = 0;
            String channelId = action.getChannelId();
            String detailId = action.getDetailId();

            if (channelId != null) {
                // A non-numeric id makes parseInt throw NumberFormatException out of this handler.
                idChannel = Integer.parseInt(channelId);
            }

            if (detailId != null) {
                idDetail = Integer.parseInt(detailId);
            }

            if (detailId != null && idDetail > 0) {
                Intent detailIntent = new Intent(this, DetailActivity.class);
                // Sends the original string, not the parsed number, so "007" arrives as "007".
                detailIntent.putExtra("ID_DETAIL", action.getDetailId());
                startActivity(detailIntent);
                return;
            }

            if (channelId != null && idChannel > 0) {
                openEntertainment(String.valueOf(idChannel), DialogHelper.INSTANCE.getChannelName(idChannel), true);

            } else if (!action.getLink().isEmpty()) {
                // The title checks run in this order and the first match returns; channel 20 opens
                // with the live flag false.
                if (action.getTitle().contains("Dịch Vụ iHTVC")) {
                    openEntertainment(String.valueOf(4), DialogHelper.INSTANCE.getChannelName(4), true);
                    return;
                }

                if (action.getTitle().contains("ZENTV")) {
                    openEntertainment(String.valueOf(20), DialogHelper.INSTANCE.getChannelName(20), false);
                    return;
                }

                if (action.getTitle().contains("Cuộc Đua Xe Đạp Toàn Quốc Cúp Truyền Hình Tp.HCM ")) { // Racing
                    openRacing();
                    return;
                }

                // webview
                Intent webIntent = new Intent(this, WebViewActivity.class);
                webIntent.putExtra("WEBVIEW_LINK", action.getLink());
                startActivity(webIntent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A count above 1 means a screen sits above home. Back then pops to home and restores the
        // home chrome, including the toolbar that landscape hides; the requested orientation is
        // left as it is. With home alone, back asks before finishing.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack(homeTag, 0);
            mFabRacing.setVisibility(View.VISIBLE);
            mToolbar.setBackground(getResources().getDrawable(R.drawable.toolbar));
            mToolbar.setVisibility(View.VISIBLE);

            menu.findItem(R.id.menu_search).setVisible(true);
        } else {
            DialogHelper.INSTANCE.showConfirmDialog(HomeActivity.this, getString(R.string.do_you_want_ext),
                    getString(R.string.OK), getString(R.string.skip), new DialogCallback() {
                        @Override
                        public void onPositive(DialogInterface dialog, int which) {
                            // Only a confirmed exit finishes the activity.
                            finish();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    public void onFullscreenClick(boolean portrait) {
        applyOrientation(portrait);
    }

    @Override
    public void onRacingEvent() { }

    @Override
    public void onShareClick(String videoLink) {
        shareText(videoLink, "");
    }

    private void applyOrientation(boolean portrait) {
        // Re-reads the drawer and the racing screen using the tags given in setupDrawer and
        // openRacing, so a recreated activity finds the restored ones.
        drawerFragment = (NavigationDrawerFragment) fragmentManager.findFragmentByTag("DrawerFragment");
        racingFragment = (RacingMainFragment) fragmentManager.findFragmentByTag("fragmentRacing");
        // Portrait shows the toolbar, the racing list buttons and the drawer again. Both branches
        // call racingFragment, so a fragment tagged fragmentRacing must be present; if none is,
        // racingFragment is null here.
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mToolbar.setVisibility(View.VISIBLE);
            racingFragment.showListButtons();
            fragmentManager.beginTransaction().show(drawerFragment).commit();
        } else {
            // Below KITKAT only the drawer is hidden; the orientation, toolbar and list buttons
            // stay as they are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mToolbar.setVisibility(View.GONE);
                racingFragment.hideListButtons();
            }
            // The drawer is hidden in both landscape cases, each time in its own transaction.
            fragmentManager.beginTransaction().hide(drawerFragment).commit();
        }
    }

}
