/*
 * Drives the retry screen between capture sessions, keeping progress in stage. onCreate arms a
 * 60-second timeout that exits through CameraHost. It then adds the content fragment when block
 * lists are non-empty and the retry screen is enabled, or otherwise the ready-screen feedback
 * fragment, in which case stage becomes 1. onSessionPrepared either slides in the ready screen
 * (stage 0 with it enabled) or cancels the timeout and fades out before starting a retry session.
 * onSessionStarted re-arms the timeout if needed and posts ReadyScreenTask, while pausing or
 * cancelling clears the handler's callbacks and stops the slideshow.
 */
package com.jalvolia.zoom.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class RetryFragment extends BaseZoomDialogFragment {
    /**
     * Carries both the pending timeout and any posted ReadyScreenTask. It is nulled whenever its
     * callbacks are removed, which tells onSessionStarted to create a new one and re-arm it.
     */
    private Handler timeoutHandler;
    ContentFragment contentFragment;
    FeedbackCenterContentFragment feedbackFragment;
    /**
     * Starts at 0. onSessionPrepared raises it on every call: it reaches 1 once the ready screen
     * is showing and 2 or more once a retry session has been started.
     */
    int stage = 0;
    private boolean isTimeout;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Leave the retry screen automatically after a minute
        (this.timeoutHandler = new Handler()).postDelayed(new FragmentRunnable(this) {
            @Override
            public final void onFragmentAttached() {
                // If getActivity() returns null, the exit is skipped. zoomTimeout is read again at
                // fire time and passed to exitRetryScreen.
                CameraHost cameraHost = (CameraHost) RetryFragment.this.getActivity();
                if (cameraHost != null) {
                    RetryFragment.this.isTimeout = RetryFragment.this.getArguments().getBoolean("zoomTimeout");
                    cameraHost.exitRetryScreen(RetryFragment.this.isTimeout);
                }
            }
        }, 60000L);
        getArguments().getBoolean("RetryWarningFlag");
        this.isTimeout = getArguments().getBoolean("zoomTimeout");
        // A generic feedback fragment with empty text is created up front so that stage 0 can
        // slide it in later. ReadyScreenTask replaces it with a ready-oval instance.
        this.feedbackFragment = FeedbackCenterContentFragment.newInstance("", "", FeedbackCenterContentFragment.ScreenType.GENERIC);
        ContentFragment contentFragment = new ContentFragment();
        this.contentFragment = contentFragment;
        // If neither condition holds, the center frame starts empty and stage stays 0.
        if (SessionInfo.getBlockLists().size() != 0 && ZoomSDK.currentCustomization.retryScreenEnabled) {
            // commitAllowingStateLoss lets the transaction run even after the activity's state has
            // been saved, accepting that the change is not restored.
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0).add(R.id.centerContentFrameLayout, this.contentFragment).commitAllowingStateLoss();
        } else if (ZoomSDK.currentCustomization.readyScreenEnabled) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0).add(R.id.centerContentFrameLayout, this.feedbackFragment).commitAllowingStateLoss();
            this.stage = 1;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.timeoutHandler != null) {
            // Removing all callbacks cancels both the timeout and any pending ReadyScreenTask.
            // Nulling the handler lets onSessionStarted arm a fresh timeout later.
            this.timeoutHandler.removeCallbacksAndMessages(null);
            this.timeoutHandler = null;
        }
        ContentFragment contentFragment = this.contentFragment;
        if (contentFragment != null && contentFragment.slideshow != null) {
            this.contentFragment.slideshow.stopSlideshow();
        }
    }

    @Override
    protected final void onButtonReady() {
        // The color fades are queued on the main looper. EntryAnimationTask is queued on the oval
        // view, so it runs after the current message.
        new Handler(Looper.getMainLooper()).post(new ColorAnimationTask(this, this));
        OvalFaceView ovalFaceView = this.zoomDialogBackground;
        ovalFaceView.postDelayed(new EntryAnimationTask(ovalFaceView), 0L);
    }

    @Override
    protected final void onSessionStarted() {
        // Hides the center content (GONE) and disables the button while the oval background fades
        // from the styled background alpha down to 0.
        this.centerContentView.setVisibility(8);
        this.zoomDialogActionButton.setEnabled(false);
        OvalFaceView ovalFaceView = this.zoomDialogBackground;
        ovalFaceView.postDelayed(new AlphaAnimator(ovalFaceView, ColorStyler.getBackgroundAlpha(getActivity()), 0), 0L);
        // The timeout is re-armed only after onPause or onSessionPrepared has cleared it. An
        // existing countdown keeps its original deadline.
        if (this.timeoutHandler == null) {
            (this.timeoutHandler = new Handler()).postDelayed(new FragmentRunnable(this) {
                @Override
                public final void onFragmentAttached() {
                    CameraHost cameraHost = (CameraHost) RetryFragment.this.getActivity();
                    if (cameraHost != null) {
                        RetryFragment.this.isTimeout = RetryFragment.this.getArguments().getBoolean("zoomTimeout");
                        cameraHost.exitRetryScreen(RetryFragment.this.isTimeout);
                    }
                }
            }, 60000L);
        }
        // Posting through this handler means that clearing the timeout also drops ReadyScreenTask
        // if it has not run yet.
        this.timeoutHandler.post(new ReadyScreenTask(this, this));
    }

    @Override
    protected final void onSessionPrepared() {
        if (this.contentFragment != null && this.contentFragment.slideshow != null) {
            this.contentFragment.slideshow.stopSlideshow();
        }
        int i = this.stage;
        // From stage 0 with the ready screen enabled, the feedback fragment slides in and stage
        // ends at 1. With it disabled, stage jumps to 1 here, so the retry starts at once and
        // stage ends at 2.
        if (i == 0) {
            this.stage = 0;
            if (ZoomSDK.currentCustomization.readyScreenEnabled) {
                FeedbackCenterContentFragment feedbackCenterContentFragment = this.feedbackFragment;
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.zoom_slide_in_left, R.anim.zoom_slide_out_left).replace(R.id.centerContentFrameLayout, feedbackCenterContentFragment, "centerContentFrameLayout").commitAllowingStateLoss();
                this.zoomDialogBackground.startEntryAnimation();
            } else {
                this.stage = 0 + 1;
            }
        }
        // Any prepare with stage ≥ 1 cancels the timeout, fades out over 1000 ms and then asks
        // CameraHost to start a retry session.
        if (this.stage > 0) {
            if (this.timeoutHandler != null) {
                this.timeoutHandler.removeCallbacksAndMessages(null);
                this.timeoutHandler = null;
            }
            fadeOutThen(new FragmentRunnable(this) {
                @Override
                public final void onFragmentAttached() {
                    CameraHost cameraHost = (CameraHost) RetryFragment.this.getActivity();
                    if (cameraHost != null) {
                        cameraHost.startRetrySession();
                    }
                }
            }, 1000);
        } else {
            // The ready screen has just slid in. After 900 ms the button gets its ready label and
            // both buttons are re-enabled, using the alternate customization's text color when
            // that customization is selected.
            new Handler().postDelayed(new FragmentRunnable(this) {
                @Override
                public final void onFragmentAttached() {
                    RetryFragment.this.zoomDialogActionButton.setText(R.string.zoom_action_im_ready);
                    RetryFragment.this.backButton.setEnabled(true);
                    RetryFragment.this.zoomDialogActionButton.setEnabled(true);
                    RetryFragment.this.zoomDialogActionButton.setTextColor((ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonTextNormalColor);
                }
            }, 900L);
        }
        // Runs on every path: for example 0 → 1 after the ready screen is shown, and 1 → 2 after a
        // retry starts.
        this.stage++;
    }

    @Override
    protected final void onSessionCancelled() {
        CameraHost cameraHost = (CameraHost) getActivity();
        if (cameraHost != null) {
            // Passes the isTimeout value read in onCreate or refreshed by the last timeout run.
            cameraHost.exitRetryScreen(this.isTimeout);
        }
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages(null);
            this.timeoutHandler = null;
        }
        ContentFragment contentFragment = this.contentFragment;
        if (contentFragment != null && contentFragment.slideshow != null) {
            this.contentFragment.slideshow.stopSlideshow();
        }
    }
}
