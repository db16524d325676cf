/*
 * Applies each color from ColorAnimationTask's border animator as the stroke of the content
 * fragment's shared background drawable, at ColorStyler's border width. It then sets that drawable
 * on both the background view and the frame view. Frames are skipped once the content fragment is
 * gone or the retry fragment has detached.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class StrokeColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ColorAnimationTask colorAnimationTask;

    StrokeColorUpdateListener(ColorAnimationTask colorAnimationTask) {
        this.colorAnimationTask = colorAnimationTask;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.colorAnimationTask.retryFragment.contentFragment == null || !this.colorAnimationTask.retryFragment.isAdded()) {
            return;
        }
        this.colorAnimationTask.retryFragment.contentFragment.backgroundDrawable.setStroke(ColorStyler.getBorderWidth(), ((Integer) valueAnimator.getAnimatedValue()).intValue());
        this.colorAnimationTask.retryFragment.contentFragment.backgroundView.setBackground(this.colorAnimationTask.retryFragment.contentFragment.backgroundDrawable);
        this.colorAnimationTask.retryFragment.contentFragment.frameView.setBackground(this.colorAnimationTask.retryFragment.contentFragment.backgroundDrawable);
    }
}
