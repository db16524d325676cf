package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

final class FadeInAnimator implements AnimatorUpdateListener, Runnable {
    final OvalFaceView owner;
    private int durationMs;

    FadeInAnimator(OvalFaceView owner) {
        this.owner = owner;
        this.durationMs = 1000;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (this.owner.fillPaint != null) {
            this.owner.fillPaint.setAlpha((Integer) animator.getAnimatedValue());
            this.owner.postInvalidateOnAnimation();
        }
    }

    @Override
    public final void run() {
        // Both paints jump to fully opaque and then ease down to their configured alpha over one
        // second.
        int fillAlpha = ColorStyler.resolveAlpha(this.owner.context, ZoomSDK.customization.guidanceCustomization.readyScreenOvalFillColor);
        ValueAnimator fillAnimator = ValueAnimator.ofInt(new int[]{255, fillAlpha});
        fillAnimator.setDuration((long) this.durationMs);
        fillAnimator.addUpdateListener(this);
        final FadeInAnimator self = this;
        ValueAnimator strokeAnimator = ValueAnimator.ofInt(new int[]{255, ColorStyler.resolveAlpha(this.owner.context, ZoomSDK.customization.ovalCustomization.strokeColor)});
        strokeAnimator.setDuration((long) this.durationMs);
        strokeAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                if (self.owner.strokePaint != null) {
                    self.owner.strokePaint.setAlpha((Integer) animator.getAnimatedValue());
                    self.owner.postInvalidateOnAnimation();
                }
            }
        });
        fillAnimator.start();
        strokeAnimator.start();
    }
}
