// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core; 2.11 is not served, and the served 2.14+ lacks these):
// the player. No media is decoded here: preparing a source loads it at once and reports it ready, and the
// video surface stays blank.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private long position;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void setVideoTextureView(TextureView textureView) {
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) position = 0;
        handler.post(() -> {
            if (released) return;
            for (EventListener listener : listeners) listener.onLoadingChanged(true);
            for (EventListener listener : listeners) listener.onLoadingChanged(false);
            // READY is the last state ever reported here, whatever the repeat mode: unlike
            // ExoPlayer, playback never buffers again or ends.
            for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, STATE_READY);
        });
    }

    @Override public void addListener(EventListener listener) { listeners.add(listener); }
    @Override public void removeListener(EventListener listener) { listeners.remove(listener); }
    @Override public void setPlayWhenReady(boolean playWhenReady) { this.playWhenReady = playWhenReady; }
    @Override public boolean getPlayWhenReady() { return playWhenReady; }
    @Override public void setRepeatMode(int repeatMode) { this.repeatMode = repeatMode; }
    @Override public int getRepeatMode() { return repeatMode; }
    @Override public void seekTo(long positionMs) { position = positionMs; }
    /**
     * Only moves on seekTo or prepare here; ExoPlayer's position advances as it plays.
     */
    @Override public long getContentPosition() { return position; }

    @Override
    public void release() {
        released = true;
        listeners.clear();
    }
}
