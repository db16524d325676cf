/*
 * Calls showResult(true) on the results fragment if one exists, with
 * ZoomSessionActivityImpl$Code$5$2 as the follow-up that starts the ID scan.
 */
package com.jalvolia.zoom.sdk;

final class ZoomSessionActivityImpl$Code$5 implements Runnable {
    final ZoomSessionActivityImpl.Code code;

    ZoomSessionActivityImpl$Code$5(ZoomSessionActivityImpl.Code code) {
        this.code = code;
    }

    @Override
    public final void run() {
        if (code.activity.resultsFragment != null) {
            code.activity.resultsFragment.showResult(true, new ZoomSessionActivityImpl$Code$5$2(this));
        }
    }
}
