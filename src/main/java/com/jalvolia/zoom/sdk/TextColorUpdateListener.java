/*
 * Recolors the feedback fragment's title and subtitle with each value from ColorAnimationTask's
 * foreground animator; this is used only when the retry screen has no content fragment. Frames
 * that arrive after the feedback fragment is cleared or the retry fragment detaches are ignored.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class TextColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ColorAnimationTask colorAnimationTask;

    TextColorUpdateListener(ColorAnimationTask colorAnimationTask) {
        this.colorAnimationTask = colorAnimationTask;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.colorAnimationTask.retryFragment.feedbackFragment == null || !this.colorAnimationTask.retryFragment.isAdded()) {
            return;
        }
        this.colorAnimationTask.retryFragment.feedbackFragment.titleText.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        this.colorAnimationTask.retryFragment.feedbackFragment.subtitleText.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
