package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class FadeOutAnimator implements ValueAnimator.AnimatorUpdateListener, Runnable {
    private ZoomFrameView view;
    private int duration;
    FadeOutAnimator(ZoomFrameView view) {
        this.view = view;
        duration = 100;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (this.view.strokePaint == null) {
            return;
        }
        this.view.strokePaint.setAlpha((Integer) animation.getAnimatedValue());
        this.view.postInvalidateOnAnimation();
    }

    @Override
    public final void run() {
        // Fade out the frame
        ValueAnimator fadeOut = ValueAnimator.ofInt(this.view.strokePaint.getAlpha(), 0);
        fadeOut.setDuration(duration);
        fadeOut.addUpdateListener(this);
        fadeOut.start();
    }
}
