/*
 * Starts the content fragment's slideshow once the retry fragment is attached. ReadyScreenTask
 * posts it after 10 ms, and only when slideshow images are configured and a content fragment
 * exists.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;

final class ReadyScreenRetryTask extends FragmentRunnable {
    private ReadyScreenTask readyScreenTask;

    ReadyScreenRetryTask(ReadyScreenTask readyScreenTask, Fragment fragment) {
        super(fragment);
        this.readyScreenTask = readyScreenTask;
    }

    @Override
    public final void onFragmentAttached() {
        this.readyScreenTask.retryFragment.contentFragment.slideshow.startSlideshow();
    }
}
