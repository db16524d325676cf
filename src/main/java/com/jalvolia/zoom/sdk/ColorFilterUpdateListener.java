/*
 * Tints the content fragment's foreground image with each color from ColorAnimationTask's
 * oval-stroke animator. SRC_IN keeps the image's alpha and replaces its color.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;

final class ColorFilterUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ColorAnimationTask colorAnimationTask;

    ColorFilterUpdateListener(ColorAnimationTask colorAnimationTask) {
        this.colorAnimationTask = colorAnimationTask;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Frames after the content fragment is gone or the fragment detaches are skipped.
        if (this.colorAnimationTask.retryFragment.contentFragment == null || !this.colorAnimationTask.retryFragment.isAdded()) {
            return;
        }
        this.colorAnimationTask.retryFragment.contentFragment.foregroundImage.setColorFilter(((Integer) valueAnimator.getAnimatedValue()).intValue(), PorterDuff.Mode.SRC_IN);
    }
}
