package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class FadeInAnimator implements ValueAnimator.AnimatorUpdateListener, Runnable {
    private ZoomFrameView view;
    private int duration;
    FadeInAnimator(ZoomFrameView view) {
        this.view = view;
        duration = 100;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (view.strokePaint == null) {
            return;
        }
        view.strokePaint.setAlpha((Integer) animation.getAnimatedValue());
        view.postInvalidateOnAnimation();
    }

    @Override
    public final void run() {
        // Fade in the frame
        ValueAnimator fadeIn = ValueAnimator.ofInt(view.strokePaint.getAlpha(), ThemeColors.alphaFor(view.context, ThemeColors.getFrameColor(view.context)));
        fadeIn.setDuration(duration);
        fadeIn.addUpdateListener(this);
        fadeIn.start();
    }
}
