package com.microblink.fragment.overlay.blinkid.reticleui;

import android.view.View;
import android.widget.ImageView;

/**
 * Starts and cancels the card animation shown on an ImageView.
 */
interface CardAnimator {

    /**
     * Empty CardAnimator implementation that just hides the ImageView when started.
     */
    CardAnimator EMPTY = new CardAnimator() {
        // Hiding the view keeps a stale card image from staying on screen when no animation is
        // configured.
        @Override
        public final void start(ImageView imageView, ReticleOverlayResources reticleOverlayResources) {
            imageView.setVisibility(View.GONE);
        }

        // Start sets no animator state, so cancel has nothing to stop.
        @Override
        public final void cancel() {
            // nothing to cancel
        }
    };

    /**
     * Starts the card animation
     *
     * @param imageView                 ImageView for which the animation will be started
     * @param reticleOverlayResources   ReticleOverlayResources class containing the images
     *                                  that will be shown during the animation
     */
    void start(ImageView imageView, ReticleOverlayResources reticleOverlayResources);

    /**
     * Cancels the card animation
     */
    void cancel();
}
