/*
 * Animates the owning oval view's background drawable from full opacity (255) to a chosen alpha
 * over a chosen duration. Posting it as a Runnable starts a ValueAnimator, whose integer values
 * reach onAnimationUpdate, where they are applied to the drawable before a redraw is requested.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

final class AlphaAnimator implements AnimatorUpdateListener, Runnable {
    private int durationMs;
    private int targetAlpha;
    private OvalFaceView owner;

    AlphaAnimator(OvalFaceView owner, int targetAlpha, int durationMs) {
        this.owner = owner;
        this.targetAlpha = targetAlpha;
        this.durationMs = durationMs;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Frames are skipped while the drawable is null, because the owner creates it only in a
        // posted callback.
        if (this.owner.backgroundDrawable != null) {
            this.owner.backgroundDrawable.setAlpha((Integer) animator.getAnimatedValue());
            this.owner.postInvalidateOnAnimation();
        }
    }

    @Override
    public final void run() {
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{255, this.targetAlpha});
        animator.setDuration((long) this.durationMs);
        animator.addUpdateListener(this);
        animator.start();
    }
}
