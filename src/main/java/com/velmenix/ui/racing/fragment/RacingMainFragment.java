/*
 * Hosts three racing tabs, live, VOD and data, as buttons above a frame that holds one child
 * fragment at a time. Each button restyles the tab buttons and, unless its tab is already
 * selected, replaces the frame content with a new fragment under that tab's tag. Three booleans
 * record the current tab. onViewCreated starts on the live tab. hideListButtons and
 * showListButtons hide or show the button row and pass the fullscreen change to the VOD fragment,
 * and onDestroy removes the selected tab's fragment by its tag.
 */
package com.velmenix.ui.racing.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmenix.R;
import com.velmenix.ui.base.BaseFragment;

public class RacingMainFragment extends BaseFragment {

    /**
     * Tags used when each tab fragment is added, and used again in onDestroy to find that
     * fragment.
     */
    public static final String TAG_LIVE = "FRAGMENT_RACING_LIVE";
    public static final String TAG_VOD = "FRAGMENT_RACING_VOD";
    public static final String TAG_DATA = "FRAGMENT_RACING_DATA";
    private Unbinder unbinder;

    /**
     * Each tab click leaves exactly one of these true; they start on live to match what
     * onViewCreated shows.
     */
    private boolean isLiveSelected = true;
    private boolean isVodSelected = false;
    private boolean isDataSelected = false;

    @BindView(R.id.btn_racing_live)
    Button mBtnLive;
    @BindView(R.id.btn_racing_vod)
    Button mBtnVod;
    @BindView(R.id.btn_racing_data)
    Button mBtnData;
    @BindView(R.id.fr_type_racing)
    FrameLayout mFrTypeRacing;
    @BindView(R.id.list_btn)
    LinearLayout mListBtn;

    /**
     * The last fragment created for each tab; a reference is kept after another tab has replaced
     * its fragment.
     */
    private RacingLiveFragment liveFragment;
    private RacingVodFragment vodFragment;
    private RacingDataFragment dataFragment;
    /**
     * Captured in onCreateView so onDestroy can still reach the manager when it removes the tab
     * fragment.
     */
    private FragmentManager fragmentManager;

    public static RacingMainFragment newInstance() {
        return new RacingMainFragment();
    }



    @OnClick(R.id.btn_racing_live)
    public void onClickLive(View view) {
        // The buttons are restyled even when the live tab is already selected.
        updateTabButtons(0);

        if (!isLiveSelected) {
            // A fresh fragment on every switch, so returning to a tab rebuilds it and sends its
            // request again.
            liveFragment = new RacingLiveFragment();
            showFragment(liveFragment, TAG_LIVE);
        }

        isLiveSelected = true;
        isVodSelected = false;
        isDataSelected = false;
    }

    @OnClick(R.id.btn_racing_vod)
    public void onClickVod(View view) {
        updateTabButtons(1);

        if (!isVodSelected) {
            vodFragment = new RacingVodFragment();
            showFragment(vodFragment, TAG_VOD);
        }

        isLiveSelected = false;
        isVodSelected = true;
        isDataSelected = false;
    }

    @OnClick(R.id.btn_racing_data)
    public void onClickData(View view) {
        updateTabButtons(2);

        if (!isDataSelected) {
            dataFragment = new RacingDataFragment();
            showFragment(dataFragment, TAG_DATA);
        }

        isLiveSelected = false;
        isVodSelected = false;
        isDataSelected = true;
    }

    private void showFragment(Fragment fragment, String tag) {
        // Uses getFragmentManager, the manager that holds this fragment, with a container id from
        // this fragment's layout. commit is asynchronous, so the replacement runs later on the
        // main thread.
        getFragmentManager().beginTransaction().replace(R.id.fr_type_racing, fragment, tag).commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_racing_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        fragmentManager = getFragmentManager();
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs for every new view; it shows the live tab without changing the selection flags.
        updateTabButtons(0);
        liveFragment = new RacingLiveFragment();
        showFragment(liveFragment, TAG_LIVE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Index 0 is live, 1 is VOD and 2 is data. The chosen button gets the select border and
     * bg_color_racing_main text, and the others get the unselect border and white text. Any other
     * index changes nothing.
     */
    private void updateTabButtons(int tabIndex) {
        switch (tabIndex) {
            case 0:
                mBtnLive.setBackground(getActivity().getResources().getDrawable(R.drawable.border_btn_select_racing));
                mBtnVod.setBackground(getActivity().getResources().getDrawable(R.drawable.border_btn_unselect_racing));
                mBtnData.setBackground(getActivity().getResources().getDrawable(R.drawable.border_btn_unselect_racing));

                mBtnLive.setTextColor(getActivity().getResources().getColor(R.color.bg_color_racing_main));
                mBtnData.setTextColor(Color.WHITE);
                mBtnVod.setTextColor(Color.WHITE);
                break;
            case 1:
                mBtnLive.setBackground(getActivity().getResources().getDrawable(R.drawable.border_btn_unselect_racing));
                mBtnVod.setBackground(getActivity().getResources().getDrawable(R.drawable.border_btn_select_racing));
                mBtnData.setBackground(getActivity().getResources().getDrawable(R.drawable.border_btn_unselect_racing));

                mBtnLive.setTextColor(Color.WHITE);
                mBtnData.setTextColor(Color.WHITE);
                mBtnVod.setTextColor(getActivity().getResources().getColor(R.color.bg_color_racing_main));
                break;
            case 2:
                mBtnData.setBackground(getActivity().getResources().getDrawable(R.drawable.border_btn_select_racing));
                mBtnLive.setBackground(getActivity().getResources().getDrawable(R.drawable.border_btn_unselect_racing));
                mBtnVod.setBackground(getActivity().getResources().getDrawable(R.drawable.border_btn_unselect_racing));

                mBtnLive.setTextColor(Color.WHITE);
                mBtnVod.setTextColor(Color.WHITE);
                mBtnData.setTextColor(getActivity().getResources().getColor(R.color.bg_color_racing_main));
                break;


        }
    }
    /**
     * Hides the tab row, then calls enterFullscreen on the VOD fragment most recently created by
     * onClickVod.
     */
    public void hideListButtons(){
        mListBtn.setVisibility(View.GONE);
        vodFragment.enterFullscreen();
    }

    /**
     * Shows the tab row again and calls exitFullscreen on that same VOD fragment reference.
     */
    public void showListButtons(){
        mListBtn.setVisibility(View.VISIBLE);
        vodFragment.exitFullscreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the selected tab is held in fr_type_racing. Its fragment is looked up by tag so
        // that the instance actually held under that tag is the one removed; none is found when a
        // racing screen opened later has replaced it. The activity may have saved its state
        // already when it destroys this fragment, so the removal allows state loss.
        if (isVodSelected){
            vodFragment = (RacingVodFragment) fragmentManager.findFragmentByTag(TAG_VOD);
            if (vodFragment != null) {
                fragmentManager.beginTransaction().remove(vodFragment).commitAllowingStateLoss();
            }
        }else if (isLiveSelected){
            liveFragment = (RacingLiveFragment) fragmentManager.findFragmentByTag(TAG_LIVE);
            if (liveFragment != null) {
                fragmentManager.beginTransaction().remove(liveFragment).commitAllowingStateLoss();
            }
        }else if (isDataSelected){
            dataFragment = (RacingDataFragment) fragmentManager.findFragmentByTag(TAG_DATA);
            if (dataFragment != null) {
                fragmentManager.beginTransaction().remove(dataFragment).commitAllowingStateLoss();
            }
        }
    }
}
