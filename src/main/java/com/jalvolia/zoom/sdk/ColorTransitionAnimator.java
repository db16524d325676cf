/*
 * Moves the oval view to its ready-screen look over one second. run starts three animators
 * together. Two use ArgbEvaluator to take the fill and stroke paint colors from their current
 * values to the styled targets, and the third ramps a white color filter on the background
 * drawable. Each update writes into the owner's shared paints or drawable and schedules a redraw,
 * and the owner's onDraw reads them on the next frame.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.PorterDuff;

final class ColorTransitionAnimator implements AnimatorUpdateListener, Runnable {
    final OvalFaceView owner;

    ColorTransitionAnimator(OvalFaceView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (this.owner.fillPaint != null) {
            this.owner.fillPaint.setColor((Integer) animator.getAnimatedValue());
            this.owner.postInvalidateOnAnimation();
        }
    }

    @Override
    public final void run() {
        // fillPaint is created in the owner's posted constructor callback, so running this before
        // that callback would read a null paint here.
        int currentColor = this.owner.fillPaint.getColor();
        int targetColor = ColorStyler.getReadyScreenOvalFillColor(this.owner.context);
        ValueAnimator fillAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, targetColor);
        fillAnimator.setDuration(1000L);
        fillAnimator.addUpdateListener(this);
        fillAnimator.start();
        currentColor = this.owner.strokePaint.getColor();
        targetColor = ColorStyler.getStrokeColor(this.owner.context);
        ValueAnimator strokeAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, targetColor);
        strokeAnimator.setDuration(1000L);
        final ColorTransitionAnimator strokeOwner = this;
        strokeAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                if (strokeOwner.owner.strokePaint != null) {
                    strokeOwner.owner.strokePaint.setColor((Integer) animator.getAnimatedValue());
                    strokeOwner.owner.postInvalidateOnAnimation();
                }
            }
        });
        strokeAnimator.start();
        final ColorTransitionAnimator filterOwner = this;
        // ofFloat with only values resolves to the inherited ValueAnimator.ofFloat, so this is a
        // plain animator yielding 0 to 1 with no target object.
        ValueAnimator filterAnimator = ObjectAnimator.ofFloat(new float[]{0.0F, 1.0F});
        filterAnimator.setDuration(1000L);
        filterAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                if (filterOwner.owner.backgroundDrawable != null) {
                    float fraction = (Float) animator.getAnimatedValue();
                    // As an ARGB int, -1 is 0xFFFFFFFF, opaque white. SRC_ATOP keeps the
                    // drawable's own alpha, so only its visible pixels take the tint.
                    int filterColor = ColorStyler.withAlpha(-1, fraction);
                    filterOwner.owner.backgroundDrawable.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
                    // The value equals 0 only where the animation starts, and there the filter is
                    // removed so the first frame shows the untinted drawable.
                    if (fraction == 0.0D) {
                        filterOwner.owner.backgroundDrawable.setColorFilter(null);
                    }

                    filterOwner.owner.postInvalidateOnAnimation();
                }
            }
        });
        filterAnimator.start();
    }
}
