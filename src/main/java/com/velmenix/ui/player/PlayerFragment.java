/*
 * Plays one channel's stream in an ExoPlayer view and keeps playback going across the fragment's
 * lifecycle. onViewCreated sets up the data-source factories, the process-wide cookie handler and
 * the listeners. initializePlayer creates the player once and passes the stream URL to
 * preparePlayback; a YouTube page URL is resolved first. preparePlayback builds a media source by
 * content type, wraps it with an overlay from the channel's first extra stream, seeks to any saved
 * position and prepares the player. The player is created and released in onStart/onStop above API
 * 23 and in onResume/onPause otherwise, and releasePlayer saves the window and position so the
 * next preparePlayback can seek back to them.
 */
package com.velmenix.ui.player;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.velmenix.R;
import com.velmenix.app.HplusApplication;
import com.velmenix.ui.base.BaseFragment;
import com.velmenix.ui.detail.DetailListener;
import com.velmenix.ui.detail.adapter.RelatedChannelAdapter;
import com.velmenix.ui.player.adapter.ChannelListAdapter;

import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;

import java.lang.reflect.InvocationTargetException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

import unnamed.ChannelCategories;
import unnamed.ChannelItem;
import unnamed.ChannelLoadListener;
import unnamed.ChannelLoader;
import unnamed.DialogCallback;
import unnamed.DialogHelper;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ext.ima.ImaAdsMediaSource;
import unnamed.YouTubeExtractor;
import unnamed.VideoMeta;
import unnamed.YtFile;

/**
 * Plays one ChannelItem in a SimpleExoPlayer, with a top bar, a fullscreen toggle and a horizontal
 * channel strip. newInstance keeps the channel and fullscreen flag in the arguments, and onCreate
 * reads them back, also when the system recreates the fragment.
 */
public class PlayerFragment extends BaseFragment {

    private static final String TAG = "PlayerFragment";

    /**
     * Static, so every instance and every player it creates feeds one shared estimate, which both
     * adaptive track selection and the metered data sources use.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // Only cookies set by the server that sent the response are accepted; the manager becomes
        // the process-wide default in onViewCreated.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Read from the channel detail in onCreate; it can be a YouTube page URL, which
     * initializePlayer resolves before preparing.
     */
    public String streamUrl;
    /**
     * Holds the first extra stream's URL, or an empty string when the channel has no extra
     * streams; preparePlayback wraps the content with it.
     */
    private String secondaryUrl;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private RtmpDataSourceFactory rtmpDataSourceFactory;
    private Handler handler;

    private PlayerListener playerListener;
    /**
     * Copied from the old player in releasePlayer and applied to the next new player, so the
     * play/pause choice survives a release.
     */
    private boolean playWhenReady;
    /**
     * C.INDEX_UNSET means no saved position; preparePlayback checks this to decide between seeking
     * and resetting.
     */
    private int resumeWindow;
    private long resumePosition;
    /**
     * Gates saveResumePosition in onPositionDiscontinuity; preparePlayback sets it to false after
     * each prepare.
     */
    private boolean updateResumePosition;

    private ImaAdsLoader adsLoader;
    private ViewGroup overlayView;
    /**
     * The URI the current adsLoader was built for; a different URI in preparePlayback releases the
     * loader so that a new one is built.
     */
    private Uri overlayUri;

    private ChannelListAdapter channelAdapter;

    @BindView(R.id.rv_channel_list_player) RecyclerView mRvChannelList;
    @BindView(R.id.control_player_top) ViewGroup mControlTop;
    @BindView(R.id.tv_title_player) TextView mTvTitle;
    @BindView(R.id.video_view) SimpleExoPlayerView simpleExoPlayerView;
    @BindView(R.id.pb_loading_player) ProgressBar pbLoading;
    @BindView(R.id.layout_time) ViewGroup mLayoutTime;
    @BindView(R.id.layout_center_control) ViewGroup mLayoutCenter;
    @BindView(R.id.btn_fullscreen) ImageButton mBtnFullscreen;

    /**
     * Read from the arguments and passed to updateScreenState to pick the fullscreen or the normal
     * layout.
     */
    public boolean fullscreen;
    /**
     * When false and the channel type is 1, updateScreenState hides the time bar and the center
     * controls.
     */
    public boolean keepControlsVisible = false;

    private DetailListener detailListener;
    private RelatedChannelAdapter.OnItemClickListener relatedClickListener;
    private ChannelItem channel;
    private ChannelListAdapter.OnChannelClickListener channelClickListener;

    /**
     * The item goes into the Bundle as a Serializable, so it must be serializable; onCreate reads
     * both keys back.
     */
    public static PlayerFragment newInstance(ChannelItem item, boolean isFullscreen) {
        Bundle args = new Bundle();
        PlayerFragment fragment = new PlayerFragment();
        args.putSerializable("channel", item);
        args.putBoolean("fullscreen", isFullscreen);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.btn_back_player)
    public void onBack(View v){
        // detailListener is the host activity, cast in onAttach, so it is set before any click can
        // arrive.
        detailListener.closeDetail();
    }

    @OnClick(R.id.btn_fullscreen)
    public void onFullscreen(View view){
       detailListener.toggleFullScreen();
    }

    @OnClick(R.id.btn_share_player)
    public void onShare(View v){
        // Requires the channel detail to be present, as set in onCreate.
        detailListener.shareContent(channel.getDetail().getShareUrl());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the player and its state across configuration changes.
        setRetainInstance(true);
        // Requires the arguments from newInstance; without them getArguments() returns null and
        // this line throws.
        channel = (ChannelItem) getArguments().getSerializable("channel");
        fullscreen = getArguments().getBoolean("fullscreen");
        streamUrl = channel.getDetail().getStreamUrl();


        // An empty stream list gives an empty secondaryUrl; otherwise only the first stream's URL
        // is used.
        if (channel.getStreams().size() == 0){
            secondaryUrl = "";
        }else{
            secondaryUrl = channel.getStreams().get(0).getUrl();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for every new view, including when a retained instance is shown again, so playback
        // starts with play-when-ready on and no saved position.
        playWhenReady = true;
        clearResumePosition();
        // The metered factory serves SS/DASH chunks, other non-RTMP sources and the overlay
        // source; the RTMP factory is used only for rtmp URIs.
        dataSourceFactory = buildDataSourceFactory(true);
        rtmpDataSourceFactory = new RtmpDataSourceFactory();
        // Created on the main thread and passed to media sources so that their events are
        // delivered there.
        handler = new Handler();
        // The default is process-wide, so it is set only when it is not already this manager.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        playerListener = new PlayerListener();

        // Ties the top bar's opacity to the controller's visibility through visibilityListener.
        simpleExoPlayerView.setControllerVisibilityListener(visibilityListener);
        simpleExoPlayerView.requestFocus();

        setTitle(channel.getDetail().getName());
        initChannelList();
    }

    private static int inferMediaType(Uri uri, String extension) {
        if (uri.toString().contains("www.youtube.com")
                || uri.toString().contains("manifest.googlevideo.com")) {
            return Util.TYPE_DASH;
        }
        String lastPathSegment = !TextUtils.isEmpty(extension) ? "." + extension
                : uri.getLastPathSegment();
        return Util.inferContentType(lastPathSegment);
    }

    public void showNormalLayout() {
        mBtnFullscreen.setImageResource(R.drawable.ic_fullscreen);
        mRvChannelList.setVisibility(View.GONE);
        mControlTop.setVisibility(View.VISIBLE);
    }

    /**
     * true shows the channel strip in place of the top bar; updateScreenState passes true when the
     * channel type is 1.
     */
    public void updateFullscreenLayout(boolean isListChannel) {
        mBtnFullscreen.setImageResource(R.drawable.ic_fullscreen_exit);
        if (isListChannel){
            mRvChannelList.setVisibility(View.VISIBLE);
            mControlTop.setVisibility(View.GONE);
        } else {
            mRvChannelList.setVisibility(View.GONE);
            mControlTop.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title){
        mTvTitle.setText(title);
    }

    // ExoPlayer

    public void initializePlayer() {
        // Applies the control visibility and layout first, so they are correct even while a
        // YouTube URL is still being resolved.
        updateScreenState(fullscreen, keepControlsVisible);
        // An existing player is reused and only re-prepared; only a new player gets the listeners,
        // the view and the saved playWhenReady.
        boolean needNewPlayer = player == null;
        if (needNewPlayer) {
            AdaptiveTrackSelection.Factory trackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            // Track selection adapts using the shared bandwidth meter; the renderers use the
            // activity context.
            player = ExoPlayerFactory.newSimpleInstance(
                    new DefaultRenderersFactory(getActivity()), new DefaultTrackSelector(trackSelectionFactory),
                    new DefaultLoadControl());
            player.addListener(playerListener);
            player.setVideoDebugListener(playerListener);
            player.setAudioDebugListener(playerListener);
            simpleExoPlayerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
        }

        // YouTube page URLs are resolved asynchronously. Playback starts in the callback, using
        // the entry stored under key 22 of the returned array; without it the playback error is
        // shown. A player released meanwhile (the screen was left) is not prepared.
        if (streamUrl.contains("www.youtube.com")){
            new YouTubeExtractor(getActivity()){
                @Override
                protected void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                    if (player == null) return;
                    if (ytFiles == null || ytFiles.get(22) == null) {
                        playerListener.onPlayerError(null);
                        return;
                    }
                    preparePlayback(Uri.parse(ytFiles.get(22).getUrl()), null);
                }
            }.extract(streamUrl, true, false);
        }else{
            // Any other URL is parsed directly, with no extension, so buildMediaSource infers the
            // type from the URI itself.
            preparePlayback(Uri.parse(streamUrl), null);
        }
    }

    /**
     * The overlay URI is checked first. A changed URI releases the old ads loader so that
     * wrapWithOverlay builds a new one for it.
     */
    private void preparePlayback(Uri uri, String extension) {
        // Must run only while player is non-null; both callers check for that or have just created
        // the player.
        MediaSource mediaSource = buildMediaSource(uri, extension);

        player.prepare(mediaSource, true, false);
        if (secondaryUrl != null) {
            Uri overlay = Uri.parse(secondaryUrl);
            if (!overlay.equals(overlayUri)) {
                releaseOverlay();
                overlayUri = overlay;
            }
            // A failed wrap is only logged, and mediaSource stays unwrapped, so content plays
            // without the overlay.
            try {
                mediaSource = wrapWithOverlay(mediaSource, Uri.parse(secondaryUrl));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Example: released at window 0 and 42000 ms gives seekTo(0, 42000), then prepare with
        // resetPosition false so that seek is kept; with INDEX_UNSET the prepare resets to the
        // default position instead.
        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        player.prepare(mediaSource, !haveResumePosition, false);
        updateResumePosition = false;
    }

    /**
     * An empty extension infers the type from the URI path; otherwise "." is prepended, so "mpd"
     * becomes ".mpd" and maps to DASH.
     */
    private MediaSource buildMediaSource(Uri uri, String extension) {
        int type;
        if (TextUtils.isEmpty(extension)){
            type = Util.inferContentType(uri);
        }else{
            type = Util.inferContentType("." + extension);
        }
        return buildMediaSource(uri, type);
    }

    private MediaSource buildMediaSource(Uri uri, int type){
        MediaSource mediaSource;
        // The user agent and mediaDataSourceFactory are rebuilt on each call; only the HLS branch
        // uses this metered HTTP factory.
        String userAgent = Util.getUserAgent(getActivity(), "mediaPlayerSample");
        DefaultHttpDataSourceFactory mediaDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
        switch (type) {
            // The manifest loads through an unmetered factory and the chunks through the metered
            // dataSourceFactory, so only segment downloads feed the bandwidth estimate.
            case Util.TYPE_SS:
                mediaSource = new SsMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(dataSourceFactory), handler, null);
                break;
            case Util.TYPE_DASH:
                mediaSource = new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(dataSourceFactory), handler, null);
                break;
            case Util.TYPE_HLS:
                mediaSource = new HlsMediaSource(uri, mediaDataSourceFactory, null, null);
                break;
            case Util.TYPE_OTHER:
                // Type OTHER with the rtmp scheme uses the RTMP factory; every other scheme uses
                // the shared factory with default extractors.
                if (uri.getScheme().equals("rtmp")) {
                    mediaSource = new ExtractorMediaSource(uri, rtmpDataSourceFactory, new DefaultExtractorsFactory(),
                            handler, null);
                } else {
                    mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
                            handler, null);
                }
                break;
            default: {
                // Reached only for a type that none of the cases above handle.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return mediaSource;
    }

    /**
     * The helper and its FrameLayout are created once per view and reused. The layout is added to
     * the player view's overlay frame, and releaseOverlay (also run when the view is destroyed)
     * removes it again.
     */
    private MediaSource wrapWithOverlay(MediaSource mediaSource, Uri overlay) throws ClassNotFoundException, IllegalAccessException, InvocationTargetException, java.lang.InstantiationException {
        // Built lazily, once per loader lifetime; releaseOverlay nulls it, so the next call
        // creates a new loader and a new FrameLayout.
        if (adsLoader == null) {
            adsLoader = new ImaAdsLoader(getActivity(), overlay);
            overlayView = new FrameLayout(getActivity());
            simpleExoPlayerView.getOverlayFrameLayout().addView(overlayView);
        }

            // A new wrapper is made on every call, reusing the loader and the overlay view for the
            // overlay UI.
            return new ImaAdsMediaSource(mediaSource, dataSourceFactory, adsLoader, overlayView);
    }

    /**
     * Sets the window and position to 0 instead of INDEX_UNSET, so the next preparePlayback seeks
     * to the start rather than to the default position.
     */
    public void resetPosition(){
        resumeWindow = 0;
        resumePosition = 0;
    }

    /**
     * Saves play state and position before release so initializePlayer can restore them; nulling
     * player marks it as released for initializePlayer and the YouTube callback.
     */
    public void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            saveResumePosition();
            player.removeListener(playerListener);
            player.setVideoListener(null);
            player.setVideoDebugListener(null);
            player.setAudioDebugListener(null);
            player.release();
            player = null;
        }
    }

    /**
     * Does nothing when there is no loader; clearing overlayUri makes the next preparePlayback
     * treat any overlay URI as new.
     */
    public void releaseOverlay() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            overlayUri = null;
            simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 the player lives from onStart to onStop; at 23 and below, from onResume to
        // onPause, matching the release checks below.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also creates a player on any SDK when none exists at resume.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
        }
        // Reapplies the layout from the current public fields on every resume.
        updateScreenState(fullscreen, keepControlsVisible);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A retained instance gets a new view, whose next preparePlayback builds the overlay on it.
        releaseOverlay();
    }

    /**
     * The number 1 compared to the detail type decides both whether the time and center controls
     * hide and whether fullscreen shows the channel strip.
     */
    public void updateScreenState(boolean fullscreen, boolean keepVisible){
        if (channel.getDetail().getType() == 1 && !keepVisible) {
            mLayoutTime.setVisibility(View.GONE);
            mLayoutCenter.setVisibility(View.GONE);
        } else {
            mLayoutTime.setVisibility(View.VISIBLE);
            mLayoutCenter.setVisibility(View.VISIBLE);
        }

        Log.i(TAG, "checkScreen: " + fullscreen);
        if (fullscreen) {
            updateFullscreenLayout(channel.getDetail().getType() == 1);
        } else {
            showNormalLayout();
        }
    }

    /**
     * The adapter starts empty and is filled by the loader callback; on a load error the list
     * stays empty.
     */
    private void initChannelList(){
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvChannelList.setLayoutManager(layoutManager);
        mRvChannelList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
        // channelClickListener is set in onAttach, which runs before onViewCreated, so it is
        // already assigned here.
        channelAdapter = new ChannelListAdapter(getActivity(), new ArrayList<>(), channelClickListener);
        mRvChannelList.setAdapter(channelAdapter);
        new ChannelLoader(getActivity(), new ChannelLoadListener() {
            @Override
            public void onLoaded(ChannelCategories channelInfo) {
                channelAdapter.setItems(channelInfo.getChannels());
            }

            @Override
            public void onError(Exception exception) {

            }
        }).load();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void saveResumePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        // Clamps to 0, so a negative content position is saved as 0 and resumePosition is never
        // negative.
        resumePosition = Math.max(0, player.getContentPosition());
    }

    private void clearResumePosition() {
        // INDEX_UNSET is the "no saved position" marker that preparePlayback tests.
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Needs an attached activity whose Application is HplusApplication; a null activity or another
     * Application class makes the call throw.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((HplusApplication) getActivity().getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    private void showToastById(int stringId) {
        showToast(getString(stringId));
    }

    private void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
    }

    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        Log.e(TAG, "isBehindLiveWindow: ");
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Registered as the event, video-debug and audio-debug listener of each new player; only state
     * changes, errors and position discontinuities act.
     */
    private class PlayerListener implements ExoPlayer.EventListener, AudioRendererEventListener,
            VideoRendererEventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray ignored, TrackSelectionArray trackSelections) {
            // Do nothing.
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Do nothing.
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The spinner is shown only while buffering; READY, ENDED and IDLE hide it.
            switch (playbackState){
                case ExoPlayer.STATE_BUFFERING:
                    Log.i(TAG, "onPlayerStateChanged: STATE_BUFFERING");
                    pbLoading.setVisibility(View.VISIBLE);
                    break;
                case ExoPlayer.STATE_READY:
                    Log.i(TAG, "onPlayerStateChanged: STATE_READY");
                    pbLoading.setVisibility(View.GONE);

                    break;
                case ExoPlayer.STATE_ENDED:
                    Log.i(TAG, "onPlayerStateChanged: STATE_ENDED");
                    pbLoading.setVisibility(View.GONE);
                    break;
                case ExoPlayer.STATE_IDLE:
                    pbLoading.setVisibility(View.GONE);
                    Log.i(TAG, "onPlayerStateChanged: STATE_IDLE");
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            // Do nothing.
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // The error object is not read, so the YouTube path can pass null; the dialog's only
            // action, OK, dismisses it.
            DialogHelper.INSTANCE.showConfirmDialog(getActivity(), "Có lỗi xảy ra.\nVui lòng chọn nội dung khác", "OK", null, new DialogCallback() {
                @Override
                public void onPositive(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

                @Override
                public void onNegative(DialogInterface dialog, int which) {

                }
            });
        }

        @Override
        public void onPositionDiscontinuity() {
            // Saves the position only while the updateResumePosition gate is set.
            if (updateResumePosition) {
                saveResumePosition();
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            // Do nothing.
        }

        @Override
        public void onVideoEnabled(DecoderCounters counters) {
            // Do nothing.
        }

        @Override
        public void onVideoDecoderInitialized(
                String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            // Do nothing.
        }

        @Override
        public void onVideoInputFormatChanged(Format format) {
            // Do nothing.
        }

        @Override
        public void onDroppedFrames(int count, long elapsedMs) {
            // Do nothing.
        }

        @Override
        public void onVideoSizeChanged(
                int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        @Override
        public void onRenderedFirstFrame(Surface surface) {

        }

        @Override
        public void onVideoDisabled(DecoderCounters counters) {

        }

        @Override
        public void onAudioEnabled(DecoderCounters counters) {

        }

        @Override
        public void onAudioSessionId(int audioSessionId) {

        }

        @Override
        public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

        }

        @Override
        public void onAudioInputFormatChanged(Format format) {

        }

        @Override
        public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

        }

        @Override
        public void onAudioDisabled(DecoderCounters counters) {

        }
    }

    /**
     * Changes only the alpha, with zero duration, so the top bar switches instantly and keeps its
     * layout.
     */
    private PlaybackControlView.VisibilityListener visibilityListener = new PlaybackControlView.VisibilityListener() {
        @Override
        public void onVisibilityChange(int visibility) {
            if (visibility == View.GONE){
                mControlTop.animate().alpha(0).setDuration(0);
            }else {
                mControlTop.animate().alpha(1).setDuration(0);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both interfaces; any other host throws
        // ClassCastException when the fragment attaches.
        this.detailListener = (DetailListener) context;
        this.channelClickListener = (ChannelListAdapter.OnChannelClickListener) context;
    }
}
