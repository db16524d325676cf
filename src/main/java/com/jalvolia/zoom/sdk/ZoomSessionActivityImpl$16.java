package com.jalvolia.zoom.sdk;

import android.view.View;

/**
 * Re-enables the given view when run, so callers can post the re-enable for later.
 */
final class ZoomSessionActivityImpl$16 implements Runnable {
    private View view;

    ZoomSessionActivityImpl$16(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setEnabled(true);
    }
}
