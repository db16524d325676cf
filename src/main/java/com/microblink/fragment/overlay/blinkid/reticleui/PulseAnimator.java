/*
 * Drives a pulse by running four float animators together and storing their latest values in
 * fields that a view reads while drawing. Each update posts an invalidate so the view redraws from
 * the new values. Fade rises from 0 to 1 over the first 333 ms. Size grows from 0 to 1 and scale
 * shrinks from 1 to 0.5 between 333 ms and 1166 ms, while fade falls back to 0 between 667 ms and
 * 1167 ms. Callers start it, poll isStarted, and call cancel or reset to restore the resting
 * values.
 */
package com.microblink.fragment.overlay.blinkid.reticleui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * PulseAnimator drives the pulse animation of a view: it animates fade, size and scale values
 * and invalidates the view on every update so it can redraw itself using those values.
 */
class PulseAnimator {

    private final AnimatorSet animatorSet;

    /**
     * These initial values match reset(): no fade, zero size and full scale, which the getters
     * return until the first update arrives.
     */
    private float fadeValue = 0f;
    private float sizeValue = 0f;
    private float scaleValue = 1f;

    PulseAnimator(final View view) {

        final ValueAnimator animator1 = ValueAnimator.ofFloat(0f, 1f).setDuration(333);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fadeValue = (float) animation.getAnimatedValue();
                view.postInvalidate();
            }
        });

        final ValueAnimator animator2 = ValueAnimator.ofFloat(1f, 0f).setDuration(500);
        // Start delay 667 plus duration 500 ends the fade-out at 1167 ms, just after the size and
        // scale animators finish at 333 + 833 = 1166 ms.
        animator2.setStartDelay(667);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fadeValue = (float) animation.getAnimatedValue();
                view.postInvalidate();
            }
        });

        final ValueAnimator animator3 = ValueAnimator.ofFloat(0f, 1f).setDuration(833);
        animator3.setStartDelay(333);
        animator3.setInterpolator(new FastOutSlowInInterpolator());
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sizeValue = (float) animation.getAnimatedValue();
                view.postInvalidate();
            }
        });

        // Scale halves while size grows, so at the end sizeValue is 1 and scaleValue is 0.5.
        final ValueAnimator animator4 = ValueAnimator.ofFloat(1f, 0.5f).setDuration(833);
        animator4.setStartDelay(333);
        animator4.setInterpolator(new FastOutSlowInInterpolator());
        animator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (float) animation.getAnimatedValue();
                view.postInvalidate();
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                animator1,
                animator2,
                animator3,
                animator4
        );
    }

    final void cancel() {
        animatorSet.cancel();
        // Cancelling leaves the last animated values in the fields, so they are reset here to keep
        // the next draw from showing a half-finished pulse.
        reset();
    }

    final boolean isStarted() {
        return animatorSet.isStarted();
    }

    final void reset() {
        fadeValue = 0f;
        sizeValue = 0f;
        scaleValue = 1f;
    }

    final void start() {
        // The isRunning guard keeps a repeated call during the pulse from restarting it from its
        // first frame.
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    final float getSizeValue() {
        return sizeValue;
    }

    final float getScaleValue() {
        return scaleValue;
    }

    final float getFadeValue() {
        return fadeValue;
    }

    final void addAnimationEndListener(AnimationEndListener animationEndListener) {
        // Listeners are attached to the whole set, so they fire once the last of the four
        // animators has finished.
        animatorSet.addListener(animationEndListener);
    }

}
