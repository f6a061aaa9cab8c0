/*
 * Shows one content item as a video frame on top and a tabbed pager below, both filled from a
 * detail record fetched for the id in the launching intent. loadDetail drives the flow: it shows
 * progress, fetches the record with the session access token, then shows the record's error or
 * builds the tabs and puts a new player fragment into the frame. Catchup channels get schedule,
 * catchup and info tabs whose callbacks retarget that shared player; other content gets info and
 * related tabs. Related-item clicks pass an access check before reloading, and orientation changes
 * resize the frame.
 */
package com.velmenix.ui.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.ui.base.BaseActivity;
import com.velmenix.ui.detail.adapter.CatchupAdapter;
import com.velmenix.ui.detail.adapter.DetailPagerAdapter;
import com.velmenix.ui.detail.adapter.EpisodeDetailAdapter;
import com.velmenix.ui.detail.adapter.RelatedChannelAdapter;
import com.velmenix.ui.detail.fragment.CatchupFragment;
import com.velmenix.ui.detail.fragment.DetailFragment;
import com.velmenix.ui.detail.fragment.InfoDetailFragment;
import com.velmenix.ui.detail.fragment.RelatedVodFragment;
import com.velmenix.ui.detail.fragment.ScheduleFragment;
import com.velmenix.LoginActivity;
import com.velmenix.ui.player.PlayerFragment;
import com.velmenix.ui.player.adapter.ChannelListAdapter;
import com.velmenix.ui.webview.WebViewActivity;
import com.lufficc.stateLayout.StateLayout;
import com.lufficc.stateLayout.animations.FadeScaleViewAnimProvider;

import java.util.ArrayList;
import java.util.List;

import unnamed.CatchupItem;
import unnamed.ChannelItem;
import unnamed.DetailCallback;
import unnamed.DetailLoader;
import unnamed.DialogCallback;
import unnamed.DialogHelper;
import unnamed.DimensionHelper;
import unnamed.EpisodeItem;
import unnamed.FontUtils;
import unnamed.VodItem;

public class DetailActivity extends BaseActivity implements DetailListener, EpisodeDetailAdapter.OnEpisodeClickListener,
        RelatedChannelAdapter.OnItemClickListener, ChannelListAdapter.OnChannelClickListener {

    @BindView(R.id.state_layout)
    protected StateLayout mStateLayout;
    @BindView(R.id.frame_video)
    protected FrameLayout mFrVideo;
    @BindView(R.id.tabs_detail_vod)
    protected TabLayout mTabsDetailVod;
    @BindView(R.id.vp_detail_vod)
    protected ViewPager mVpDetailVod;

    /**
     * Current player in the video frame; replaced on each successful load and released before
     * switching content or closing.
     */
    private PlayerFragment playerFragment;
    private DetailFragment detailFragment;
    private DetailPagerAdapter pagerAdapter;

    public static final String EXTRA_ID_DETAIL = "ID_DETAIL";
    private static final String TAG = "DetailActivity";

    private String contentId;
    private String title;
    private String subtitle;
    private String imageUrl;
    private Typeface typeface;
    /**
     * Tracks the requested orientation; onConfigurationChanged also sets it, so toggleFullScreen
     * flips from the orientation actually shown.
     */
    private boolean fullScreen = false;

    /**
     * Set from the detail's catchup flag on every load and handed to the player's fullscreen
     * layout when the device turns landscape.
     */
    private boolean catchupAvailable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this step has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        // The frame starts at the height DimensionHelper gives for a factor of 1.0;
        // onConfigurationChanged restores this same height on return to portrait.
        mFrVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionHelper.getVideoHeight(this, 1.0)));
        mStateLayout.setViewSwitchAnimProvider(new FadeScaleViewAnimProvider());

        // Guards against a launch without extras; contentId then stays null and the check below
        // closes the activity.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            contentId = getIntent().getStringExtra(EXTRA_ID_DETAIL);
        }

        // A null or blank id shows a toast and finishes; finish does not return early, so the
        // typeface below is still loaded.
        if (contentId == null || contentId.trim().isEmpty()) {
            Toast.makeText(this, "Không có nội dung", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            loadDetail(contentId, false);
        }

        typeface = FontUtils.loadTypeface("MYRIADPRO-REGULAR.OTF", this);

    }

    /**
     * With userPlayer false, as in every call here, a new PlayerFragment always replaces the
     * frame's content; with true an existing fragment is kept. commitAllowingStateLoss lets the
     * swap go through even when the asynchronous load returns after state was saved.
     */
    private void showPlayer(ChannelItem detail, boolean userPlayer, boolean autoPlay) {
        if (playerFragment == null || !userPlayer) {
            playerFragment = PlayerFragment.newInstance(detail, autoPlay);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_video, playerFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void showDetailFragment(String message) {
        detailFragment = DetailFragment.newInstance(DialogHelper.Dialogs.create(message));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_video, detailFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Each call fetches the record anew and rebuilds tabs and player, so it serves both the first
     * load and switching to another item; autoPlay is passed on to the new player.
     */
    private void loadDetail(final String contentId, final boolean autoPlay) {
        mStateLayout.showProgressView("Loading");

        DetailLoader loader = new DetailLoader(this, new DetailCallback() {
            @Override
            public void onSuccess(ChannelItem detail) {

                // The catchup flag is read before the status check, so it is updated even when the
                // record carries an error status.
                if (detail.getDetail().getCatchupFlag() == 1) {
                    catchupAvailable = true;
                } else {
                    catchupAvailable = false;
                }

                // A nonzero status shows the record's message in the error view and leaves tabs
                // and player untouched; only status 0 rebuilds them.
                if (detail.getStatus() != 0) {
                    mStateLayout.showErrorView(detail.getMessage());
                } else {
                    setupTabs(pagerAdapter, detail);
                    mStateLayout.showContentView();
                    showPlayer(detail, false, autoPlay);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mStateLayout.showErrorView(DialogHelper.errorMessage(throwable, DetailActivity.this));
            }
        });
        loader.load(contentId, accessToken);
    }

    /**
     * Only requests an orientation; the resulting configuration change does the resizing in
     * onConfigurationChanged. Landscape is requested only on KitKat and later, so on older
     * versions entering fullscreen sets the flag without rotating.
     */
    private void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (this.fullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Titles and fragments are added in matching order because the adapter pairs them by position:
     * catchup content gets schedule, catchup, info; other content gets info, related.
     */
    private void setupTabs(DetailPagerAdapter mPagerAdapter, final ChannelItem detail) {
        mTabsDetailVod.setupWithViewPager(mVpDetailVod);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        InfoDetailFragment infoDetailFragment = InfoDetailFragment.newInstance(detail);
        if (detail.getDetail().getCatchupFlag() == 1) {
            CatchupFragment catchupFragment = CatchupFragment.newInstance(detail, new CatchupAdapter.OnCatchupClickListener() {
                @Override
                public void onCatchupClick(CatchupItem item) {

                    // Catchup clicks do nothing until a player exists; an item without a stream
                    // URL shows a toast and only restores the normal layout.
                    if (playerFragment != null) {
                        if (item.getStreamUrl() != null) {
                            // The player fields are assigned before initializePlayer, the order
                            // every stream switch in this class follows.
                            playerFragment.streamUrl = item.getStreamUrl();
                            playerFragment.keepControlsVisible = true;
                            playerFragment.initializePlayer();
                            playerFragment.showNormalLayout();
                            playerFragment.setTitle(item.getTitle());
                        } else {
                            Toast.makeText(DetailActivity.this, "Chương trình chưa được ghi lại", Toast.LENGTH_SHORT).show();
                            playerFragment.showNormalLayout();
                        }
                    }
                }

                @Override
                public void onCatchupRefresh() {
                    // Refresh returns the player to the channel's own stream from the loaded
                    // record, with controls no longer kept visible.
                    if (playerFragment != null) {
                        playerFragment.streamUrl = detail.getDetail().getStreamUrl();
                        playerFragment.keepControlsVisible = false;
                        playerFragment.initializePlayer();
                        playerFragment.showNormalLayout();
                    }
                }
            });

            titles.add(getString(R.string.schedule_title_tab));
            titles.add(getString(R.string.catchup_title_tab));
            titles.add(getString(R.string.info_title_tab_channel));
            // The schedule fragment gets only the channel id, while the other tabs get the whole
            // record.
            fragments.add(ScheduleFragment.newInstance(detail.getDetail().getId()));
            fragments.add(catchupFragment);
            fragments.add(infoDetailFragment);
        } else {
            RelatedVodFragment relatedVodFragment = RelatedVodFragment.newInstance(detail);
            titles.add(getString(R.string.info_title_tab_vod));
            fragments.add(infoDetailFragment);
            titles.add(getString(R.string.related_title_tab));
            fragments.add(relatedVodFragment);
        }

        // The field is replaced on every load, so a new adapter with new fragments backs the pager
        // after each switch.
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), fragments, titles);

        mVpDetailVod.setAdapter(pagerAdapter);
        // A channel with catchup opens on its catchup tab; the pager takes a page only once it has
        // the adapter.
        if (detail.getDetail().getCatchupFlag() == 1) {
            mVpDetailVod.setCurrentItem(1);
        }

        // Runs after setAdapter because setupWithViewPager fills the tabs from the adapter, and
        // only then do the tab text views exist.
        applyTabTypeface();

    }


    /**
     * Walks the TabLayout's first child, the strip holding one view group per tab, and sets the
     * loaded typeface on every TextView inside each tab. Relies on that nesting: a child that is
     * not a ViewGroup makes the cast fail.
     */
    private void applyTabTypeface() {
        ViewGroup vg = (ViewGroup) mTabsDetailVod.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildrenCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildrenCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }

    @Override
    public void toggleFullScreen() {
        setFullScreen(!fullScreen);
    }

    @Override
    public void closeDetail() {
        if (playerFragment != null) {
            playerFragment.releasePlayer();
            playerFragment.releaseOverlay();
        }
        finish();
    }

    @Override
    public void shareContent(String message) {
        shareText(message, null);
    }

    /**
     * A null subject is still put as an extra, and the chooser title then gets only the share
     * label.
     */
    private void shareText(final String text, final String subject) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.str_share) + (subject != null ? subject : "")));
    }


    @Override
    public void onItemClick(int index, ChannelItem item) {
        if (playerFragment != null) {
            playerFragment.releasePlayer();
            playerFragment.releaseOverlay();
        }
        checkAccessAndPlay(item.getPaymentType(), item.getId(), true);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (playerFragment != null) {
            playerFragment.releaseOverlay();
            playerFragment.releasePlayer();
        }
    }

    @Override
    public void onItemClick(int index, VodItem item) {

        if (playerFragment != null) {
            playerFragment.releasePlayer();
            playerFragment.releaseOverlay();
        }
        checkAccessAndPlay(item.getAccessType(), item.getContentId(), false);

    }

    @Override
    public void onEpisodeClick(int index, EpisodeItem item) {
        if (playerFragment != null && item.getStreamUrl() != null) {
            playerFragment.releasePlayer();
            playerFragment.resetPosition();
            playerFragment.streamUrl = item.getStreamUrl();
            playerFragment.keepControlsVisible = false;
            playerFragment.initializePlayer();
            playerFragment.showNormalLayout();
            playerFragment.setTitle(item.getTitle());
        }
    }

    // Free content loads directly; otherwise the access check decides whether to prompt for login or a package.
    private void checkAccessAndPlay(int accessType, final String contentId, final boolean autoPlay) {
        if (accessType == 0) {
            loadDetail(contentId, autoPlay);
        } else {
            DetailLoader loader = new DetailLoader(this, new DetailCallback() {
                @Override
                public void onSuccess(ChannelItem detail) {
                    // Access code 0 stops here and shows the access message; any other code goes
                    // on to loadDetail, which fetches the same id a second time.
                    if (detail.getAccessCode() == 0) {
                        DialogHelper.INSTANCE.showConfirmDialog(DetailActivity.this,
                                detail.getAccessMessage(),
                                getString(R.string.OK),
                                null,
                                new DialogCallback() {
                                    @Override
                                    public void onPositive(DialogInterface d, int which) {
                                        // An empty token, as after clearSession, leads to the
                                        // login screen; with a token, OK opens the package page in
                                        // the web view instead.
                                        if (accessToken.isEmpty()) {
                                            Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(DetailActivity.this, WebViewActivity.class);
                                            intent.putExtra("WEBVIEW_LINK", "http://tvservice.example/vi/package");
                                            startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onNegative(DialogInterface d, int which) {
                                        d.dismiss();
                                    }
                                });

                    } else {
                        loadDetail(contentId, autoPlay);
                    }

                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed access check replaces the content with the error view, just as a
                    // failed load does.
                    mStateLayout.showErrorView(DialogHelper.errorMessage(throwable, DetailActivity.this));
                }
            });
            loader.load(contentId, accessToken);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (playerFragment != null) {
                playerFragment.showNormalLayout();
            }
            mFrVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionHelper.getVideoHeight(this, 1.0)));
            fullScreen = false;

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (playerFragment != null) {
                playerFragment.updateFullscreenLayout(catchupAvailable);
            }
            mFrVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionHelper.getScreenHeight(this)));
            fullScreen = true;
        }
    }
}
