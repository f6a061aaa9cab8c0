/*
 * Plays racing video in a retained fragment through one ExoPlayer: a live stream fetched by
 * channel id and a grid of clips loaded after it. onViewCreated builds the data source factories
 * and calls fetchStreamUrl. On success that call sets currentUrl and liveUrl, starts playback if
 * the fragment is resumed, and then loads the clips. A clip tap or the live button sets currentUrl
 * and calls startPlayback. That method creates the player when there is none, then either resolves
 * a YouTube page through the extractor or builds a media source from the URL's content type. The
 * player is released in onPause or onStop, depending on API level, and rebuilt in onResume. The
 * host activity must implement RacingCallback, which receives fullscreen and share requests.
 */
package com.velmenix.ui.racing.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.velmenix.ui.base.BaseActivity;
import com.velmenix.ui.base.BaseFragment;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.velmenix.ui.racing.adapter.VideoClipAdapter;

import java.lang.reflect.InvocationTargetException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.ChannelItem;
import unnamed.ClipList;
import unnamed.DialogCallback;
import unnamed.DialogHelper;
import unnamed.DimensionHelper;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ext.ima.ImaAdsMediaSource;
import unnamed.RacingCallback;
import unnamed.DetailLoader;
import unnamed.DetailCallback;
import unnamed.VideoClipItem;
import unnamed.YouTubeExtractor;
import unnamed.VideoMeta;
import unnamed.YtFile;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RacingVodFragment extends BaseFragment {
    private static final String TAG_PLAYER_FRAGMENT = "FRAGMENT_RACING_PLAYER";
    private static final String TAG_YOUTUBE_FRAGMENT = "FRAGMENT_RACING_YOUTUBE";

    /**
     * Static, so every instance and every rebuilt player shares one bandwidth estimate: the track
     * selector, the HLS factory and the metered data source factory all feed or read it.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    @BindView(R.id.frame_video_racing)
    protected FrameLayout mFrVideo;
    @BindView(R.id.video_view_racing)
    SimpleExoPlayerView simpleExoPlayerView;
    @BindView(R.id.btn_back_player)
    ImageButton mBtnBackPlayer;
    @BindView(R.id.btn_fullscreen_racing)
    ImageButton mBtnFullscreen;
    @BindView(R.id.tv_title_player)
    TextView mTvTitle;
    @BindView(R.id.btn_live_video_clip_racing)
    protected Button mBtnLiveVideoClip;
    @BindView(R.id.rv_racing_video_clip)
    protected RecyclerView mRvRacing;
    @BindView(R.id.control_player_top)
    ViewGroup mControlTop;
    @BindView(R.id.layout_time)
    ViewGroup mLayoutTime;
    @BindView(R.id.layout_center_control)
    ViewGroup mLayoutCenter;
    /**
     * Created in onViewCreated and used only for progressive URIs whose scheme is rtmp.
     */
    private RtmpDataSourceFactory rtmpDataSourceFactory;
    @BindView(R.id.pb_loading_player_racing)
    ProgressBar pbLoading;
    /**
     * One process-wide cookie store, installed as the default CookieHandler in onViewCreated;
     * ACCEPT_ORIGINAL_SERVER keeps only cookies set by the host that was actually requested.
     */
    private static final CookieManager cookieManager = new CookieManager();
    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    private FragmentManager fragmentManager;
    /**
     * Set in onAttach and nulled in onDetach; the click handlers call it without a null check, so
     * they rely on the fragment being attached.
     */
    private RacingCallback callback;
    private boolean autoPlay = true;
    /**
     * Kept apart from currentUrl so the live button can switch back to the stream after a clip has
     * replaced currentUrl.
     */
    private String liveUrl;
    /**
     * Address that startPlayback plays and that the share button sends; it must be non-null before
     * startPlayback runs.
     */
    public String currentUrl;
    public boolean isFullscreen = false;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    /**
     * Snapshot written by savePlaybackPosition when the player is released; clearPosition sets it
     * to the unset markers.
     */
    private int currentWindowIndex;
    private long contentPosition;
    private boolean savePosition;
    private Handler handler;
    private ImaAdsLoader adsLoader;
    private ViewGroup overlayLayout;
    /**
     * Starts true and is overwritten with the player's own value on release, so a rebuilt player
     * comes back playing or paused as it was.
     */
    private boolean playWhenReady;
    private Uri lastUri;
    /**
     * Fades the top bar with the controller by changing alpha with zero duration rather than
     * visibility, so the bar keeps its place in the layout.
     */
    private PlaybackControlView.VisibilityListener visibilityListener = new PlaybackControlView.VisibilityListener() {
        @Override
        public void onVisibilityChange(int visibility) {
            if(visibility == View.GONE){
                mControlTop.animate().alpha(0).setDuration(0);
            }else{

                mControlTop.animate().alpha(1).setDuration(0);
            }
        }
    };

    private PlayerListener playerListener;
    private VideoClipAdapter clipAdapter;



    public static RacingVodFragment newInstance() {
        return new RacingVodFragment();
    }

    /**
     * The host receives the state before the toggle (true means leaving fullscreen); the icon then
     * shows the action the next tap will take.
     */
    @OnClick(R.id.btn_fullscreen_racing)
    public void onFullscreen(View view) {
        callback.onFullscreenClick(isFullscreen);
        if (isFullscreen) {
            isFullscreen = false;
            mBtnFullscreen.setImageResource(R.drawable.ic_fullscreen);
        } else {
            isFullscreen = true;
            mBtnFullscreen.setImageResource(R.drawable.ic_fullscreen_exit);
        }
    }

    /**
     * Always reports true, asking the host to leave fullscreen; the flag and icon are reset only
     * if they still say fullscreen.
     */
    @OnClick(R.id.btn_back_player)
    public void onBackPlayer(View view) {
        callback.onFullscreenClick(true);
        if (isFullscreen) {
            isFullscreen = false;
            mBtnFullscreen.setImageResource(R.drawable.ic_fullscreen);
        }
    }

    @OnClick(R.id.btn_share_player)
    public void onSharePlayerRacing(View view) {
        callback.onShareClick(currentUrl);
    }

    @OnClick(R.id.btn_live_video_clip_racing)
    public void onClickLiveState(View view) {
        // liveUrl is set only when fetchStreamUrl succeeds; until then the button does nothing.
        if (liveUrl == null) {
            return;
        }
        setTitle("KÊNH TRỰC TIẾP");
        currentUrl = liveUrl;
        startPlayback();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps currentUrl, liveUrl and the player fields across
        // configuration changes, while onCreateView still inflates and binds a new view tree.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_racing_vod, container, false);
        // Binding must happen before the view fields below are touched.
        ButterKnife.bind(this, root);
        // The height comes from DimensionHelper with ratio 1.0, the same
        // height exitFullscreen restores.
        mFrVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionHelper.getVideoHeight(getActivity(), 1.0)));
        setupRecyclerView();

        return root;
    }

    private void setupRecyclerView() {
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        mRvRacing.setLayoutManager(gridLayoutManager);
        // Starts with an empty list; loadVideoClips fills it once the live stream URL has arrived.
        clipAdapter = new VideoClipAdapter(getActivity(), new ArrayList<>(), new VideoClipAdapter.OnVideoClipClickListener() {
            @Override
            public void onVideoClick(VideoClipItem videoClip) {
                // Title and URL change first, then startPlayback reuses the existing player and
                // only prepares the new source.
                currentUrl = videoClip.getUrl();
                setTitle(videoClip.getTitle());
                startPlayback();
            }
        });
        mRvRacing.setAdapter(clipAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentManager = getFragmentManager();
        // Position is cleared and the data source factories and handler are built before
        // fetchStreamUrl runs, because its callback can call startPlayback, which needs all of
        // them.
        playWhenReady = true;
        clearPosition();
        // Metered factory, also reused below for DASH and SmoothStreaming chunk loads and for
        // non-rtmp progressive streams.
        dataSourceFactory = getDataSourceFactory(true);
        rtmpDataSourceFactory = new RtmpDataSourceFactory();
        handler = new Handler();
        // Installed only when another handler is the default, so recreating the view does not
        // reset it.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        playerListener = new PlayerListener();
        simpleExoPlayerView.setControllerVisibilityListener(visibilityListener);
        simpleExoPlayerView.requestFocus();
        setTitle("KÊNH TRỰC TIẾP");
        // Playback starts from the fetch callback (or from onResume after a release), not here.
        fetchStreamUrl();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    private void loadVideoClips() {
        // Retrofit on Android delivers both callbacks on the main thread, so the adapter can be
        // updated directly.
        ApiClient.getInstance(getActivity()).getVideoClips().enqueue(new Callback<ClipList>() {
            @Override
            public void onResponse(Call<ClipList> call, Response<ClipList> response) {
                // An error status has no body and, like a failure, leaves the grid as it is.
                if (response.body() == null) {
                    return;
                }
                clipAdapter.setItems(response.body().getItems());
            }

            // A failed request leaves the grid as it is and is not retried.
            @Override
            public void onFailure(Call<ClipList> call, Throwable t) {

            }
        });
    }

    public void startPlayback() {
        // The player is created only on the first call or after releasePlayer; later calls skip
        // this block and just swap the source.
        boolean needNewPlayer = player == null;
        if (needNewPlayer) {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getActivity()),
                    new DefaultTrackSelector(videoTrackSelectionFactory), new DefaultLoadControl());
            player.addListener(playerListener);
            player.setVideoDebugListener(playerListener);
            player.setAudioDebugListener(playerListener);
            simpleExoPlayerView.setPlayer(player);
            // Applies the play or pause state that was saved when the previous player was
            // released.
            player.setPlayWhenReady(playWhenReady);
        }

        if (currentUrl.contains("www.youtube.com")) {
            // YouTube page URLs are not playable themselves; the extractor resolves them
            // asynchronously and the callback prepares the resolved stream later.
            new YouTubeExtractor(getActivity()) {

                @Override
                protected void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                    // Nothing plays without format 22, or once the player has been released.
                    if (ytFiles.get(22) == null || player == null) {
                        return;
                    }
                    prepareSource(Uri.parse(ytFiles.get(22).getUrl()), null);
                    Log.i(RacingVodFragment.this.TAG, "onExtractionComplete: " + Uri.parse(ytFiles.get(22).getUrl()));
                }
            }.extract(currentUrl, true, false);
            // The time bar and centre controls are shown for YouTube clips and hidden for direct
            // URLs such as the live stream.
            mLayoutTime.setVisibility(View.VISIBLE);
            mLayoutCenter.setVisibility(View.VISIBLE);
        } else {
            prepareSource(Uri.parse(currentUrl), null);
            mLayoutTime.setVisibility(View.GONE);
            mLayoutCenter.setVisibility(View.GONE);
        }
    }

    private void prepareSource(Uri uri, String extension) {
        MediaSource mediaSource = buildMediaSource(uri, extension);
        // resetPosition true makes each new source start from its default position; resetState
        // false keeps the player's other state.
        player.prepare(mediaSource, true, false);
    }

    /**
     * With no override extension the type comes from the URI path, for example a path ending in
     * .m3u8 gives TYPE_HLS and plain files give TYPE_OTHER. Every caller here passes null.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        MediaSource mediaSource;
        // Built on each call, together with a fresh HTTP factory that only the HLS branch uses.
        String userAgent = Util.getUserAgent(getActivity(), "mediaPlayerSample");
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
        switch (type) {
            case C.TYPE_DASH:
                // The manifest loads through an unmetered factory, while chunks go through the
                // metered dataSourceFactory.
                mediaSource = new DashMediaSource(uri, getDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(dataSourceFactory), handler, null);
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource(uri, getDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(dataSourceFactory), handler, null);
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource(uri, defaultHttpDataSourceFactory, null, null);
                break;
            case C.TYPE_OTHER:
                // rtmp URIs are read through the RTMP data source factory; other progressive URIs use
                // the metered factory.
                if(uri.getScheme().equals("rtmp")){
                    mediaSource = new ExtractorMediaSource(uri, rtmpDataSourceFactory,
                            new DefaultExtractorsFactory(), handler, null);
                }else {
                    mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
                            handler, null);
                }
                break;
            default: {
                // Any type not handled above stops source building with an exception.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }

        return mediaSource;
    }

    /**
     * The ads loader and its overlay are created once and reused for later sources; the overlay
     * sits in the player view's overlay frame until releaseOverlay empties it.
     */
    private MediaSource wrapMediaSource(MediaSource mediaSource, Uri uri) throws ClassNotFoundException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if (adsLoader == null) {
            adsLoader = new ImaAdsLoader(getActivity(), uri);
            overlayLayout = new FrameLayout(getActivity());
            simpleExoPlayerView.getOverlayFrameLayout().addView(overlayLayout);
        }
        return new ImaAdsMediaSource(mediaSource, dataSourceFactory, adsLoader, overlayLayout);
    }


    /**
     * Zeroes the position, unlike clearPosition, which uses the unset markers.
     */
    public void resetPosition() {
        currentWindowIndex = 0;
        contentPosition = 0;
    }

    /**
     * State and position are read before release() because the player cannot be queried
     * afterwards. Nulling player lets onResume rebuild it and makes a late YouTube extraction
     * result skip preparing.
     */
    public void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            savePlaybackPosition();
            player.removeListener(playerListener);
            player.setVideoListener(null);
            player.setVideoDebugListener(null);
            player.setAudioDebugListener(null);
            player.release();
            player = null;
        }
    }

    public void releaseOverlay() {
        // Only does work once an ads loader exists; it also clears the overlay frame that
        // wrapMediaSource filled.
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            lastUri = null;
            simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the player that onPause or onStop released, with the URL it was playing.
        if (player == null && currentUrl != null) {
            startPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and lower onStop is not guaranteed to follow promptly, so the player is freed
        // when the screen pauses.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From API 24 a paused activity can stay visible in multi-window, so release waits until
        // onStop.
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void fetchStreamUrl() {
        // The loader requests channel "4009" with the shared BaseActivity access token.
        DetailLoader streamFetcher = new DetailLoader(getActivity(), new DetailCallback() {
            @Override
            public void onSuccess(ChannelItem response) {
                // A reply that comes after the tab was left is dropped.
                if (!isAdded()) {
                    return;
                }
                currentUrl = response.getDetail().getStreamUrl();
                liveUrl = response.getDetail().getStreamUrl();
                // A stopped screen makes no player here; onResume starts this URL when it returns.
                if (isResumed()) {
                    startPlayback();
                }
                loadVideoClips();

            }

            // On error liveUrl and currentUrl stay null, so no live playback starts and onResume
            // does not start playback either.
            @Override
            public void onError(Throwable t) {

            }
        });
        streamFetcher.load("4009", BaseActivity.accessToken);
    }

    public void enterFullscreen() {
        // The frame takes the full screen height, and the grid and live button are hidden.
        // showSystemUi sets the fullscreen flags, which hide the status bar.
        mFrVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionHelper.getScreenHeight(getActivity())));
        mRvRacing.setVisibility(View.GONE);
        mBtnLiveVideoClip.setVisibility(View.GONE);
        showSystemUi();
    }

    public void exitFullscreen() {
        // Restores the height that onCreateView set. setSystemUiVisibility replaces all flags, so
        // hideSystemUi's IMMERSIVE and LAYOUT_STABLE value drops the fullscreen flags set on
        // entry.
        mFrVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionHelper.getVideoHeight(getActivity(), 1.0)));
        mRvRacing.setVisibility(View.VISIBLE);
        mBtnLiveVideoClip.setVisibility(View.VISIBLE);
        hideSystemUi();
    }

    private void hideSystemUi() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void showSystemUi() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The player must not be null here. Negative positions are stored as 0.
     */
    private void savePlaybackPosition() {
        currentWindowIndex = player.getCurrentWindowIndex();
        contentPosition = Math.max(0, player.getContentPosition());
    }

    private void clearPosition() {
        currentWindowIndex = C.INDEX_UNSET;
        contentPosition = C.TIME_UNSET;
    }

    /**
     * When true, the meter is passed so that transfers update the shared bandwidth estimate;
     * manifest loads use false. The application must be an HplusApplication or the cast throws.
     */
    private DataSource.Factory getDataSourceFactory(boolean useBandwidthMeter) {
        HplusApplication application = (HplusApplication) getActivity().getApplication();
        return application.buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    private void showToastRes(int messageId){
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Follows getCause links from the source exception; for example, a source error whose cause
     * wraps a BehindLiveWindowException two levels down returns true.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        // Walk the whole cause chain of the source error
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
     * One object serves as the player, video and audio listener; only state changes, errors and
     * position discontinuities act.
     */
    private class PlayerListener implements ExoPlayer.EventListener, AudioRendererEventListener,
            VideoRendererEventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The spinner shows only while buffering and hides in every other known state.
            switch (playbackState) {
                case ExoPlayer.STATE_BUFFERING:
                    pbLoading.setVisibility(View.VISIBLE);
                    break;

                case ExoPlayer.STATE_ENDED:
                    pbLoading.setVisibility(View.GONE);
                    break;

                case ExoPlayer.STATE_IDLE:
                    pbLoading.setVisibility(View.GONE);
                    break;

                case ExoPlayer.STATE_READY:
                    pbLoading.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        /**
         * Every error shows the same dialog, and OK only dismisses it; the player is not
         * re-prepared.
         */
        @Override
        public void onPlayerError(ExoPlaybackException e) {
            String errorString = "Có lỗi xảy ra.\nVui lòng chọn nội dung khác";
            DialogHelper.INSTANCE.showConfirmDialog(getActivity(), errorString, "OK", null, new DialogCallback() {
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
            // savePosition is never set in this class, so it stays false and no position is
            // recorded here.
            if (savePosition) {
                savePlaybackPosition();
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onVideoEnabled(DecoderCounters counters) {

        }

        @Override
        public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

        }

        @Override
        public void onVideoInputFormatChanged(Format format) {

        }

        @Override
        public void onDroppedFrames(int count, long elapsedMs) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive fullscreen and share callbacks.
        if (context instanceof RacingCallback) {
            callback = (RacingCallback) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement CallbackControllerRacing");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment does not keep a reference to the activity.
        callback = null;
    }
}
