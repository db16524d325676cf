/*
 * Second step of the shutter effect, started by ZoomSessionActivityImpl$17, which hides the
 * shutter container and capture overlay and queues the review frame.
 */
package com.jalvolia.zoom.sdk;

import android.view.View;

final class ZoomSessionActivityImpl$17$1 implements Runnable {
    private ZoomSessionActivityImpl$17 owner;

    ZoomSessionActivityImpl$17$1(ZoomSessionActivityImpl$17 outer) {
        owner = outer;
    }

    @Override
    public final void run() {
        owner.activity.shutterEffectContainer.setVisibility(View.INVISIBLE);
        final ZoomFrameView frameView = owner.activity.idCaptureFrameView;
        // With zero delay, showReviewFrame runs on a later pass of the frame view's queue, after
        // both visibility changes below.
        frameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameView.showReviewFrame();
            }
        }, 0L);
        owner.activity.captureOverlayView.setVisibility(View.INVISIBLE);
    }
}
