/*
 * Listeners hear only onPlayerStateChanged, which setState calls synchronously. The position never
 * advances.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayer, as the player screens drive it. It opens and decodes
 * nothing: it keeps its listeners, the play-when-ready flag, the window and position, and walks
 * the state machine a real player shows on a good stream. Each prepare reports STATE_BUFFERING at
 * once and STATE_READY from the main looper; release reports STATE_IDLE and makes later calls
 * no-ops.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** Video size/first-frame listener; the screens only ever clear it. */
    public interface VideoListener {
    }

    private final CopyOnWriteArraySet<ExoPlayer.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable becomeReady = new Runnable() {
        @Override
        public void run() {
            setState(STATE_READY);
        }
    };

    private VideoRendererEventListener videoDebugListener;
    private AudioRendererEventListener audioDebugListener;
    private VideoListener videoListener;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int windowIndex;
    private long positionMs;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void addListener(ExoPlayer.EventListener listener) {
        if (!released) {
            listeners.add(listener);
        }
    }

    public void removeListener(ExoPlayer.EventListener listener) {
        listeners.remove(listener);
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * Reports only while READY, and does so even when the flag is unchanged, whereas ExoPlayer
     * reports any real change in any state.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) {
            report();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        mainHandler.removeCallbacks(becomeReady);
        setState(STATE_BUFFERING);
        mainHandler.post(becomeReady);
    }

    public void seekTo(int windowIndex, long positionMs) {
        if (released) {
            return;
        }
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /**
     * Moved only by seekTo and a resetting prepare, whereas ExoPlayer's content position advances
     * as it plays.
     */
    public long getContentPosition() {
        return positionMs;
    }

    public void release() {
        if (released) {
            return;
        }
        mainHandler.removeCallbacks(becomeReady);
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
        released = true;
        listeners.clear();
        mediaSource = null;
        videoDebugListener = null;
        audioDebugListener = null;
        videoListener = null;
    }

    private void setState(int newState) {
        state = newState;
        report();
    }

    private void report() {
        for (ExoPlayer.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
