/*
 * Animates either a capture frame's stroke or an oval view's fill and stroke toward their
 * customised alpha levels. The constructor decides the target and leaves exactly one of owner and
 * frame non-null. run starts the animators, and the listeners write each value into the matching
 * paint and request a redraw. The frame variant starts from the stroke's current alpha and lasts
 * 100 ms, while the oval variant starts from 255 and lasts 1000 ms.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

final class FadeInAnimator implements AnimatorUpdateListener, Runnable {
    final OvalFaceView owner;
    // Set instead of owner when this animates the capture frame's stroke.
    private final ZoomFrameView frame;
    private int durationMs;

    FadeInAnimator(ZoomFrameView frame) {
        this.owner = null;
        this.frame = frame;
        this.durationMs = 100;
    }

    FadeInAnimator(OvalFaceView owner) {
        this.owner = owner;
        this.frame = null;
        this.durationMs = 1000;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // In frame mode owner is null, so this branch must return before the oval paints are
        // reached.
        if (this.frame != null) {
            if (this.frame.strokePaint != null) {
                this.frame.strokePaint.setAlpha((Integer) animator.getAnimatedValue());
                this.frame.postInvalidateOnAnimation();
            }
            return;
        }
        if (this.owner.fillPaint != null) {
            this.owner.fillPaint.setAlpha((Integer) animator.getAnimatedValue());
            this.owner.postInvalidateOnAnimation();
        }
    }

    @Override
    public final void run() {
        if (this.frame != null) {
            // Fade in the frame
            ValueAnimator frameAnimator = ValueAnimator.ofInt(this.frame.strokePaint.getAlpha(), ColorStyler.resolveAlpha(this.frame.context, ZoomSDK.currentCustomization.frameCustomization.borderColor));
            frameAnimator.setDuration(this.durationMs);
            frameAnimator.addUpdateListener(this);
            frameAnimator.start();
            return;
        }
        int fillAlpha = ColorStyler.resolveAlpha(this.owner.context, ZoomSDK.customization.guidanceCustomization.readyScreenOvalFillColor);
        // Both oval animators start from 255 rather than from the paints' current alpha, so a call
        // made while partly faded first jumps back to opaque.
        ValueAnimator fillAnimator = ValueAnimator.ofInt(new int[]{255, fillAlpha});
        fillAnimator.setDuration((long) this.durationMs);
        fillAnimator.addUpdateListener(this);
        final FadeInAnimator self = this;
        ValueAnimator strokeAnimator = ValueAnimator.ofInt(new int[]{255, ColorStyler.resolveAlpha(this.owner.context, ZoomSDK.customization.ovalCustomization.strokeColor)});
        strokeAnimator.setDuration((long) this.durationMs);
        // The stroke needs its own listener because this object's onAnimationUpdate writes only
        // the fill paint.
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
