// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core; 2.11 is not served, and the served 2.14+ lacks these):
// the player factory.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * All three arguments are ignored here; ExoPlayer wires them into the player.
     */
    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
