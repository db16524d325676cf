/*
 * Callback that ZoomSessionActivityImpl$Code$1 hands to the results fragment. If a retry screen or
 * retries are enabled, it counts an attempt and adds a RetryFragment over the signup container.
 * Otherwise it stops the brightness animation and shows a LockedOutFragment. Either way it then
 * schedules ZoomSessionActivityImpl$Code$1$2$3 to clear the results fragment a second later.
 */
package com.jalvolia.zoom.sdk;

import android.os.Bundle;
import android.os.Handler;

final class ZoomSessionActivityImpl$Code$1$2 implements Runnable {
    final ZoomSessionActivityImpl$Code$1 owner;

    ZoomSessionActivityImpl$Code$1$2(ZoomSessionActivityImpl$Code$1 outer) {
        owner = outer;
    }

    @Override
    public final void run() {
        if (owner.code.activity.isFinishing()) {
            return;
        }
        if (LockoutTracker.isLockedOut(owner.code.activity)) {
            owner.code.activity.finishSession(ZoomSessionStatus.LOCKED_OUT, null);
        }
        if (ZoomSDK.currentCustomization.showRetryScreen || ZoomSDK.currentCustomization.allowRetry) {
            // An attempt is recorded with LockoutTracker only on the retry path.
            LockoutTracker.addAttempt(owner.code.activity);
            ZoomSessionActivityImpl impl = owner.code.activity;
            RetryFragment idScanRetryFragment = new RetryFragment();
            Bundle idScanRetryFragmentArgs = new Bundle();
            // Both retry flags are false, so the retry screen gets neither the warning flag nor
            // the timeout flag.
            idScanRetryFragmentArgs.putBoolean("RetryWarningFlag", false);
            idScanRetryFragmentArgs.putBoolean("zoomTimeout", false);
            idScanRetryFragment.setArguments(idScanRetryFragmentArgs);
            owner.code.activity.getFragmentManager().beginTransaction()
                    .add(impl.signupContainerId, idScanRetryFragment, "RetryZoom")
                    .commit();
        } else {
            owner.code.activity.stopBrightnessAnimation();
            SessionInfo.d();
            ZoomSessionActivityImpl impl = owner.code.activity;
            LockedOutFragment lockedOutFragment = new LockedOutFragment();
            Bundle lockedOutFragmentBundle = new Bundle();
            // The "reason" key is stored explicitly with a null value.
            lockedOutFragmentBundle.putString("reason", null);
            lockedOutFragment.setArguments(lockedOutFragmentBundle);
            // zoomFragment is assigned on the activity before showZoomFragment is called.
            impl.zoomFragment = lockedOutFragment;
            owner.code.activity.showZoomFragment();
        }
        // The 1000 ms delay keeps the results fragment in place while the retry or lockout screen
        // is added.
        new Handler().postDelayed(new ZoomSessionActivityImpl$Code$1$2$3(this, owner.code.activity.resultsFragment), 1000);
    }
}
