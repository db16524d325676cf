/*
 * Once the retry fragment is attached, posts a ShowOvalTask onto its dialog background view with
 * no delay. ReadyScreenTask schedules this 500 ms after switching to the ready screen.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;

final class ReadyScreenDelayedTask extends FragmentRunnable {
    private ReadyScreenTask readyScreenTask;

    ReadyScreenDelayedTask(ReadyScreenTask readyScreenTask, Fragment fragment) {
        super(fragment);
        this.readyScreenTask = readyScreenTask;
    }

    @Override
    public final void onFragmentAttached() {
        OvalFaceView ovalFaceView = this.readyScreenTask.retryFragment.zoomDialogBackground;
        ovalFaceView.postDelayed(new ShowOvalTask(ovalFaceView), 0L);
    }
}
