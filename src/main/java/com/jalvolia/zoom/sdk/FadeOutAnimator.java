/*
 * Takes either a capture frame's stroke or an oval view's fill and stroke alpha down to 0 from
 * their current values, over 100 ms for the frame and 400 ms for the oval. The constructor used
 * sets exactly one of owner and frame. run starts the animators, and the listeners write the
 * values into the paints.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

final class FadeOutAnimator implements AnimatorUpdateListener, Runnable {
    final OvalFaceView owner;
    // Set instead of owner when this animates the capture frame's stroke.
    private final ZoomFrameView frame;
    private int durationMs;

    FadeOutAnimator(ZoomFrameView frame) {
        this.owner = null;
        this.frame = frame;
        this.durationMs = 100;
    }

    FadeOutAnimator(OvalFaceView owner) {
        this.owner = owner;
        this.frame = null;
        this.durationMs = 400;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (this.frame != null) {
            if (this.frame.strokePaint != null) {
                this.frame.strokePaint.setAlpha((Integer) animator.getAnimatedValue());
                this.frame.postInvalidateOnAnimation();
            }
            return;
        }
        // The fill update requests no redraw itself and relies on the stroke listener, which has
        // the same duration, to invalidate the view.
        if (this.owner.fillPaint != null) {
            this.owner.fillPaint.setAlpha((Integer) animator.getAnimatedValue());
        }
    }

    @Override
    public final void run() {
        if (this.frame != null) {
            // Fade out the frame
            ValueAnimator frameAnimator = ValueAnimator.ofInt(this.frame.strokePaint.getAlpha(), 0);
            frameAnimator.setDuration(this.durationMs);
            frameAnimator.addUpdateListener(this);
            frameAnimator.start();
            return;
        }
        // Starting from the current alpha makes the fade continue from wherever earlier animations
        // left the paints. fillPaint must already exist here.
        ValueAnimator fillAnimator = ValueAnimator.ofInt(new int[]{this.owner.fillPaint.getAlpha(), 0});
        fillAnimator.setDuration((long) this.durationMs);
        fillAnimator.addUpdateListener(this);
        final FadeOutAnimator self = this;
        ValueAnimator strokeAnimator = ValueAnimator.ofInt(new int[]{this.owner.strokePaint.getAlpha(), 0});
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
