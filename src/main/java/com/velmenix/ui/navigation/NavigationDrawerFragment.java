/*
 * Builds the side navigation drawer: an account header plus an expandable list of five fixed
 * groups, two of which are filled by independent asynchronous category and provider requests. Taps
 * on the header, groups and children become calls on the host activity, which onAttach stores as
 * the NavigationCallbacks listener. The host must also call setUp with its DrawerLayout so every
 * click handler can close the drawer and the toolbar toggle is wired. The arguments given to
 * newInstance supply the account name shown in the header when the view is created.
 */
package com.velmenix.ui.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.CategoryData;
import unnamed.DialogHelper;
import unnamed.NavigationAdapter;
import unnamed.NavigationCallbacks;
import unnamed.NavigationItem;
import unnamed.ScheduleService;

/**
 * Navigation Drawer Fragment
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two values; onCreateView reads back only the
     * account name.
     */
    public static final String TITLE_ACC_KEY = "TITLE_ACC";
    public static final String TOKEN_KEY = "TOKEN";
    private static final String anleKey = "ANLE";

    /**
     * These three fields are assigned by ButterKnife.bind in onCreateView and are null before
     * that.
     */
    @BindView(R.id.expand_lv_nav)
    protected ExpandableListView mExpandLvNav;

    @BindView(R.id.nav_header_container)
    protected LinearLayout mHeader;

    @BindView(R.id.tv_name_account)
    protected TextView mTvNameAccount;

    private String accountName;

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationCallbacks listener;
    /**
     * Group labels in index order; these indices are the ones used by adapter.setChildren and by
     * both click listeners.
     */
    private List<String> groupTitles;

    /**
     * Created with an empty child map; groups 2, 3 and 4 receive their children later through
     * setChildren, the first two only when a network response arrives.
     */
    private NavigationAdapter adapter;

    /**
     * Values go into the argument bundle rather than fields so the framework can restore them when
     * it recreates the fragment.
     */
    public static NavigationDrawerFragment newInstance(String accountName, String token) {
        NavigationDrawerFragment fragment = new NavigationDrawerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_ACC_KEY,accountName);
        bundle.putString(TOKEN_KEY,token);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ButterKnife.bind(this, rootView);
        // Without arguments, the header keeps the layout's own text and accountName stays null.
        if (getArguments() != null) {
            accountName = getArguments().getString(TITLE_ACC_KEY);
            mTvNameAccount.setText(accountName);
        }

        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // An empty access token opens login, otherwise the logout confirmation. drawerLayout is
            // set only by setUp, so setUp must run before the header is tapped.
            if(BaseActivity.accessToken.isEmpty()){listener.onLoginSelected();}else {listener.onLogoutSelected(BaseActivity.accessToken);}
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // Must follow ButterKnife.bind, because setupList uses mExpandLvNav.
        setupList();

        return rootView;
    }


    private void setupList() {

        //Trang chu, daua xe dap - chup truyen hinh
        mExpandLvNav.setChildDivider(getResources().getDrawable(R.drawable.selector_with_transparency));
        // A new title list and adapter are built each time the view is created.
        groupTitles = new ArrayList<>();

        groupTitles.add("TRANG CHỦ"); //position 0
        groupTitles.add("ĐUA XE ĐẠP CÚP TRUYỀN HÌNH"); //position 1
        groupTitles.add("THỂ LOẠI"); //position 2
        groupTitles.add("NHÀ CUNG CẤP"); //position 3
        groupTitles.add("CHỨC NĂNG KHÁC"); //position 4

        adapter = new NavigationAdapter(getActivity(), groupTitles, new HashMap<Integer, List<NavigationItem>>());
        mExpandLvNav.setAdapter(adapter);

        // call api get cat
        ScheduleService.getInstance(getActivity()).getCategories(DialogHelper.getApiKey(), DialogHelper.getAccessToken())
                .enqueue(new Callback<CategoryData>() {
                    @Override
                    public void onResponse(Call<CategoryData> call, Response<CategoryData> response) {
                            // Categories fill group 2. If the request fails or gets an error
                            // status, the group stays empty.
                            if (response.body() != null) adapter.setChildren(2,response.body().getItems());
                    }

                    @Override
                    public void onFailure(Call<CategoryData> call, Throwable t) {

                    }
                });


        // call api get provider
        ScheduleService.getInstance(getActivity()).getProviders(DialogHelper.getApiKey(), DialogHelper.getAccessToken())
                .enqueue(new Callback<CategoryData>() {
                    @Override
                    public void onResponse(Call<CategoryData> call, Response<CategoryData> response) {
                        // Providers fill group 3 the same way categories fill group 2; the two
                        // requests run independently, so either group may fill first or stay
                        // empty.
                        if (response.body() != null) adapter.setChildren(3, response.body().getItems());
                    }

                    @Override
                    public void onFailure(Call<CategoryData> call, Throwable t) {

                    }
                });


        // extra features
        List<NavigationItem> extras = new ArrayList<>();
        // Order matters here: the child click listener treats child 0 as About and any other child
        // in group 4 as Share.
        extras.add(new NavigationItem("Thông Tin - Liên Hệ"));
        extras.add(new NavigationItem("Chia Sẻ"));
        adapter.setChildren(4, extras);

        // Group 2 starts expanded while its categories are still loading; the other groups start
        // collapsed.
        mExpandLvNav.expandGroup(2);

        // add listeners for group && child click
        setupGroupClickListener();
        setupChildClickListener();

        setupExtras();

    }

    private void setupExtras() {
    }

    /**
     * Dispatches a child tap by group index and then closes the drawer. The boolean given to
     * onChannelSelected tells the listener where the item came from: true for a category in group
     * 2, false for a provider in group 3. Groups 0 and 1 receive no children in this file, so
     * their cases do nothing.
     */
    private void setupChildClickListener() {
        mExpandLvNav.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // The cast relies on the adapter returning NavigationItem children, which is what
                // setChildren is given in this file.
                NavigationItem item = (NavigationItem) adapter.getChild(groupPosition, childPosition);
                switch (groupPosition) {
                    case 0:
                        // TRANG CHU
                        break;
                    case 1:
                        // DUA XE DAP
                        break;
                    case 2:
                        // XEM KENH THEO CHU DE
                        listener.onChannelSelected(childPosition, item, true);
                        break;
                    case 3:
                        // XEM KENH THEO NHA CUNG CAP
                        listener.onChannelSelected(childPosition, item, false);
                        break;
                    case 4:
                        // all extra
                        if (childPosition == 0) {
                            listener.onAboutSelected();
                        } else listener.onShareAppSelected();
                        break;
                }
                // close drawer
                drawerLayout.closeDrawer(GravityCompat.START);
                return false;
            }
        });
    }

    /**
     * Only groups 0 and 1 behave as plain links that notify the listener and close the drawer.
     * Returning false for every group leaves ExpandableListView's default handling in place, so
     * groups 2 to 4 expand and collapse when tapped.
     */
    private void setupGroupClickListener() {
        mExpandLvNav.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (groupPosition == 0) {
                    listener.onHomeSelected();
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else if (groupPosition == 1) {
                    listener.onRacingSelected();
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                return false;
            }
        });
    }

    /**
     * Stores the DrawerLayout that the header and list click handlers close, and creates a toggle
     * linking the toolbar's navigation icon to that drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbarMain) {
        this.drawerLayout = drawerLayout;

        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout,
                toolbarMain, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // Registering the toggle as a drawer listener keeps its indicator in step as the drawer
        // slides, opens and closes.
        this.drawerLayout.addDrawerListener(drawerToggle);
        // sync drawer indicator with the toolbar
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    /**
     * Works only after onCreateView has bound mTvNameAccount. Unlike the arguments, the new name
     * is not kept in accountName.
     */
    public void setAccountName(String accName) {
        mTvNameAccount.setText(accName);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement NavigationCallbacks, or this cast throws
        // ClassCastException; every click handler calls listener without a null check.
        listener = (NavigationCallbacks) context;
    }

}
