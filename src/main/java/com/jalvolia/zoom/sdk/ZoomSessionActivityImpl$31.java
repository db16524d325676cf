/*
 * Moves the session screen toward the secondary customization. It restores brightness, swaps in
 * the secondary branding image, and over one second animates the overlay background to white and
 * the frame border to the styler's border color. The two animations run together: the overlay
 * reports back through onAnimationUpdate here, while the border uses ZoomSessionActivityImpl$31$2
 * with the outer container's drawable. Any pre-enroll or ID scan fragments that exist, and the ID
 * scan views when an ID scan processor is set, are then restyled.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

final class ZoomSessionActivityImpl$31 implements ValueAnimator.AnimatorUpdateListener, Runnable {
    final ZoomSessionActivityImpl activity;

    ZoomSessionActivityImpl$31(ZoomSessionActivityImpl activity) {
        this.activity = activity;
    }

    /**
     * Receives the overlay animation's frames, and each value is an ARGB int produced by
     * ArgbEvaluator.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        activity.overlayBackgroundView.setBackgroundColor((int) animation.getAnimatedValue());
        activity.overlayBackgroundView.invalidate();
    }

    @Override
    public final void run() {
        activity.restoreBrightness();
        if (ZoomSDK.hasSecondaryCustomization()) {
            int brandingImage = ZoomSDK.secondaryCustomization.overlayCustomization.brandingImage;
            // A zero resource id means no branding image, so the current bottom logo stays.
            if (brandingImage != 0) {
                activity.brandingLogoBottom.setImageDrawable(ContextCompat.getDrawable(activity, brandingImage));
            }
        }
        ValueAnimator overlayAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                ColorStyler.resolveColor(activity, ZoomSDK.currentCustomization.overlayCustomization.backgroundColor), Color.WHITE);
        overlayAnimation.setDuration(1000);
        overlayAnimation.addUpdateListener(this);
        overlayAnimation.start();
        // The cast requires the outer container's background to be a GradientDrawable, and any
        // other type throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) activity.outerContainer.getBackground();
        ValueAnimator border = ValueAnimator.ofObject(new ArgbEvaluator(),
                ColorStyler.resolveColor(activity, ZoomSDK.currentCustomization.frameCustomization.borderColor),
                ColorStyler.getBorderColor(activity));
        border.setDuration(1000);
        border.addUpdateListener(new ZoomSessionActivityImpl$31$2(this, gradientDrawable));
        border.start();
        // Each fragment is restyled only if it has been created.
        if (activity.preEnrollFragment != null) {
            activity.preEnrollFragment.updateStyles();
        }
        if (activity.idScanFragment != null) {
            activity.idScanFragment.updateStyles();
        }
        if (ZoomSessionActivity.idScanProcessor != null) {
            activity.applyIdScanStyles();
        }
    }
}
