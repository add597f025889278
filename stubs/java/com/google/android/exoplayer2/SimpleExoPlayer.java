// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), written from this app's callers.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Player state without rendering: it holds the prepared media, the play state and the position
 * (advancing while ready and playWhenReady). prepare() moves idle -> buffering -> ready, each step
 * posted on the main looper, or, when the media cannot be loaded, onPlayerError and back to idle; setPlayWhenReady and stop report at once; seekTo reports
 * onSeekProcessed (posted); release drops everything.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /**
     * Every posted step and listener call runs on the main looper in this stub; the library calls
     * listeners on the looper of the thread that created the player.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSince = -1;
    /** Bumped by prepare, stop and release so that stale posted steps are dropped. */
    private int generation;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        final int prepared = ++generation;
        positionMs = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared != generation) {
                    return;
                }
                changeState(STATE_BUFFERING);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (prepared == generation) {
                            load();
                        }
                    }
                });
            }
        });
    }

    private void load() {
        try {
            // Only an ExtractorMediaSource is loaded here; any other source reaches STATE_READY
            // without loading anything.
            if (mediaSource instanceof ExtractorMediaSource) {
                ((ExtractorMediaSource) mediaSource).load();
            }
        } catch (IOException e) {
            generation++;
            positionMs = getCurrentPosition();
            playbackState = STATE_IDLE;
            restartClock();
            for (EventListener listener : listeners) {
                listener.onPlayerError(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e));
            }
            notifyStateChanged();
            return;
        }
        changeState(STATE_READY);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        restartClock();
        notifyStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        restartClock();
        final int current = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current == generation) {
                    for (EventListener listener : listeners) {
                        listener.onSeekProcessed();
                    }
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        // The position comes from the wall clock alone, counted while ready and playWhenReady, not
        // from played media, so it runs on with no end and STATE_ENDED is never reached, unlike
        // the library, which reports ended when the media finishes.
        return positionMs + (playingSince < 0 ? 0 : SystemClock.elapsedRealtime() - playingSince);
    }

    @Override
    public void stop() {
        generation++;
        if (playbackState != STATE_IDLE) {
            changeState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
        mediaSource = null;
        restartClock();
    }

    private void changeState(int state) {
        positionMs = getCurrentPosition();
        playbackState = state;
        restartClock();
        notifyStateChanged();
    }

    private void restartClock() {
        playingSince = playWhenReady && playbackState == STATE_READY ? SystemClock.elapsedRealtime() : -1;
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
