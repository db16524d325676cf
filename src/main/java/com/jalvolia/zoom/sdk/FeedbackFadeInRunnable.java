/*
 * Reveals a FeedbackView: it makes the view visible and transparent, raises it by half its
 * container's height, then animates it over 750 ms back to its original Y while fading to full
 * opacity.
 */
package com.jalvolia.zoom.sdk;

final class FeedbackFadeInRunnable implements Runnable {
    private int durationMs;
    private FeedbackView feedbackView;

    FeedbackFadeInRunnable(FeedbackView feedbackView) {
        this.feedbackView = feedbackView;
        this.durationMs = 750;
    }

    @Override
    public final void run() {
        float y = this.feedbackView.getY();
        this.feedbackView.setVisibility(0);
        this.feedbackView.setAlpha(0.0f);
        FeedbackView feedbackView = this.feedbackView;
        feedbackView.setY(y - (feedbackView.containerView.getHeight() / 2));
        this.feedbackView.animate().setDuration(this.durationMs).alpha(1.0f).y(y).start();
    }
}
