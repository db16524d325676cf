/*
 * Fades the session UI in unless the session has already finished. The camera container appears
 * after 800 ms, and the overlay, signup container, frames, border cover, shadow and outer
 * container fade to full opacity over 800 ms.
 */
package com.jalvolia.zoom.sdk;

import android.os.Handler;
import android.view.View;

final class ZoomSessionActivityImpl$38 implements Runnable {
    private Handler handler;
    final ZoomSessionActivityImpl activity;

    ZoomSessionActivityImpl$38(ZoomSessionActivityImpl activity, final Handler h) {
        this.activity = activity;
        this.handler = h;
    }

    @Override
    public final void run() {
        if (activity.isSessionFinished()) {
            return;
        }
        // With a camera, the container fades over 400 ms after an 800 ms start delay. Without one,
        // the supplied handler makes it visible and opaque at once after the same 800 ms.
        if (activity.hasCamera) {
            activity.cameraContainer.setVisibility(View.VISIBLE);
            activity.cameraContainer.animate().alpha(1f).setDuration(400).setStartDelay(800).start();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    activity.cameraContainer.setVisibility(View.VISIBLE);
                    activity.cameraContainer.setAlpha(1f);
                }
            }, 800);
        }
        activity.overlayBackgroundView.animate().alpha(1f).setDuration(800).start();
        activity.signupContainer.animate().alpha(1f).setDuration(800).start();
        activity.subZoomFrame.animate().alpha(1f).setDuration(800).start();
        activity.borderCover.animate().alpha(1f).setDuration(800).start();
        activity.zoomFrameShadowView.animate().alpha(1f).setDuration(800).start();
        activity.outerContainer.animate().alpha(1f).setDuration(800).start();
        // The custom back button may be absent, so it fades only when it exists.
        if (activity.customLocationBackButton != null) {
            activity.customLocationBackButton.animate().alpha(1f).setDuration(800).start();
        }
    }
}
