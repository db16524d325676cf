/*
 * Starts the capture shutter effect, then hands off to ZoomSessionActivityImpl$17$1 after 100 ms,
 * which hides the shutter container and shows the review frame.
 */
package com.jalvolia.zoom.sdk;

import android.os.Handler;
import android.view.View;

final class ZoomSessionActivityImpl$17 implements Runnable {
    final ZoomSessionActivityImpl activity;

    ZoomSessionActivityImpl$17(ZoomSessionActivityImpl activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The accept, retake and take-picture buttons are disabled first, so no button can be
        // pressed while the shutter shows.
        activity.acceptPictureButton.setEnabled(false);
        activity.retakePictureButton.setEnabled(false);
        activity.takePictureButton.setEnabled(false);
        activity.captureInstructionsText.setText(R.string.zoom_idscan_capture_hold_steady_message);
        activity.shutterEffectContainer.setVisibility(View.VISIBLE);
        // The no-argument Handler binds to the calling thread's looper, so this must run on a
        // thread that has one, such as the UI thread.
        new Handler().postDelayed(new ZoomSessionActivityImpl$17$1(this), 100);
    }
}
