/*
 * When run, calls showResult(false) on the results fragment if one exists, passing
 * ZoomSessionActivityImpl$Code$1$2 as the follow-up.
 */
package com.jalvolia.zoom.sdk;

final class ZoomSessionActivityImpl$Code$1 implements Runnable {
    final ZoomSessionActivityImpl.Code code;

    ZoomSessionActivityImpl$Code$1(ZoomSessionActivityImpl.Code code) {
        this.code = code;
    }

    @Override
    public final void run() {
        if (code.activity.resultsFragment != null) {
            code.activity.resultsFragment.showResult(false, new ZoomSessionActivityImpl$Code$1$2(this));
        }
    }
}
