/*
 * When an animation ends, pins the camera container at its current size and position by giving it
 * fresh RelativeLayout params.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.widget.RelativeLayout;

final class ZoomSessionActivityImpl$8 extends AnimatorListenerAdapter {
    private Activity activity;
    private ZoomSessionActivityImpl impl;

    ZoomSessionActivityImpl$8(ZoomSessionActivityImpl impl, Activity activity) {
        this.impl = impl;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        try {
            // Skipped when ActivityUtils.isInvalid rejects the activity, and any exception is
            // passed to ErrorReporter rather than thrown out of the animator callback.
            if (!ActivityUtils.isInvalid(activity)) {
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(impl.cameraContainer.getWidth(), impl.cameraContainer.getHeight());
                // Right and bottom margins are zero, e.g. a 300x400 view at left 20, top 50 gets
                // 300x400 params with margins 20, 50, 0, 0.
                layoutParams.setMargins(impl.cameraContainer.getLeft(), impl.cameraContainer.getTop(), 0, 0);
                impl.cameraContainer.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            ErrorReporter.reportThrowable(e);
        }
    }
}
