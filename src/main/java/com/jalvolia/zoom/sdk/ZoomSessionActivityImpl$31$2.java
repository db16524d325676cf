/*
 * Per-frame border update for the color animation in ZoomSessionActivityImpl$31, which restrokes
 * the shared gradient drawable with the animated color and reapplies it to two views.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

final class ZoomSessionActivityImpl$31$2 implements ValueAnimator.AnimatorUpdateListener {
    private GradientDrawable drawable;
    private ZoomSessionActivityImpl$31 owner;

    ZoomSessionActivityImpl$31$2(ZoomSessionActivityImpl$31 outer, GradientDrawable gradientDrawable) {
        owner = outer;
        this.drawable = gradientDrawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Width is recomputed each frame: border width in pixels times the frame size ratio,
        // truncated to int, e.g. 3.5 × 1.0 gives 3.
        drawable.setStroke(
                (int) (DimensionUtils.toPixels(ColorStyler.getBorderWidth()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio),
                (int) valueAnimator.getAnimatedValue());
        // Both views get the same drawable, so one stroke change shows on both, and invalidate
        // forces the redraw.
        owner.activity.outerContainer.setBackground(drawable);
        owner.activity.borderCover.setBackground(drawable);
        owner.activity.outerContainer.invalidate();
        owner.activity.borderCover.invalidate();
    }
}
