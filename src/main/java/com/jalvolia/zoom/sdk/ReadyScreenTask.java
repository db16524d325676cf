/*
 * Runs when a session starts on the retry screen and sets up the next screen according to
 * RetryFragment.stage. It always builds a new ready-oval feedback fragment sized to the oval's top
 * and bottom. Stage 1 then shows that fragment; any other stage may restart the slideshow instead.
 * Both paths finish by re-enabling the action button.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Handler;

final class ReadyScreenTask extends FragmentRunnable {
    final RetryFragment retryFragment;

    ReadyScreenTask(RetryFragment retryFragment, Fragment fragment) {
        super(fragment);
        this.retryFragment = retryFragment;
    }

    @Override
    public final void onFragmentAttached() {
        RetryFragment retryFragment = this.retryFragment;
        retryFragment.feedbackFragment = FeedbackCenterContentFragment.newInstanceWithOvalBounds(retryFragment.getResources().getString(R.string.zoom_instructions_header_ready), this.retryFragment.getResources().getString(R.string.zoom_instructions_message_ready), FeedbackCenterContentFragment.ScreenType.READY_OVAL, this.retryFragment.zoomDialogBackground.getOvalBounds().top, this.retryFragment.zoomDialogBackground.getOvalBounds().bottom);
        // In stage 1 the new fragment replaces the center frame with a fade-in, the oval fill
        // becomes fully opaque (alpha 255) and the oval is shown. ReadyScreenDelayedTask follows
        // 500 ms later.
        if (this.retryFragment.stage == 1) {
            this.retryFragment.getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0).replace(R.id.centerContentFrameLayout, this.retryFragment.feedbackFragment).commitAllowingStateLoss();
            this.retryFragment.zoomDialogActionButton.setText(R.string.zoom_action_im_ready);
            this.retryFragment.zoomDialogBackground.fillPaint.setAlpha(255);
            this.retryFragment.zoomDialogBackground.showOval();
            new Handler().postDelayed(new ReadyScreenDelayedTask(this, this.retryFragment), 500L);
        } else {
            // The slideshow restarts only when a content fragment exists and slideshow images are
            // configured. The button changes to OK either way.
            if (this.retryFragment.contentFragment != null && ColorStyler.getRetryScreenSlideshowImages().length != 0) {
                new Handler().postDelayed(new ReadyScreenRetryTask(this, this.retryFragment), 10L);
            }
            this.retryFragment.zoomDialogActionButton.setText(R.string.zoom_action_ok);
        }
        this.retryFragment.zoomDialogActionButton.setEnabled(true);
    }
}
