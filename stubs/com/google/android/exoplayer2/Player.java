// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core; 2.11 is not served, and the served 2.14+ lacks these):
// the player interface and its listener.
package com.google.android.exoplayer2;

/**
 * Declares only a few of ExoPlayer's Player methods and listener callbacks; the state and
 * repeat-mode constants keep the library's values.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    interface EventListener {
        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }

    abstract class DefaultEventListener implements EventListener {
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    void seekTo(long positionMs);

    long getContentPosition();

    void release();
}
