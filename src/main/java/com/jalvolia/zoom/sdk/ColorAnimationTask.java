/*
 * Fades the retry screen's colors over one second, from the guidance customization values to
 * ColorStyler's current ones, once the owning fragment is attached. When the content fragment
 * exists, three animators start: this task recolors five text views, StrokeColorUpdateListener
 * recolors the border stroke and ColorFilterUpdateListener tints the foreground image. Otherwise,
 * if only the feedback fragment exists, a single animator drives TextColorUpdateListener. Every
 * listener reaches retryFragment through this task and checks that it is still added before
 * touching any view.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Fragment;

final class ColorAnimationTask extends FragmentRunnable implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Shared with the three helper listeners, which read the content and feedback fragments
     * through this field on every frame.
     */
    final RetryFragment retryFragment;

    ColorAnimationTask(RetryFragment retryFragment, Fragment fragment) {
        super(fragment);
        this.retryFragment = retryFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Updates keep coming for the full second after start, so frames that arrive after the
        // content fragment is cleared or the fragment detaches are dropped here.
        if (this.retryFragment.contentFragment == null || !this.retryFragment.isAdded()) {
            return;
        }
        // The same interpolated ARGB value goes to all five text views, so they change color in
        // step.
        this.retryFragment.contentFragment.titleText.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        this.retryFragment.contentFragment.subtitleText.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        this.retryFragment.contentFragment.actionText.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        this.retryFragment.contentFragment.footerText.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        this.retryFragment.contentFragment.footerSubtext.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }

    @Override
    public final void onFragmentAttached() {
        if (this.retryFragment.contentFragment != null) {
            // ArgbEvaluator blends the two colors channel by channel over 1000 ms, starting from
            // the resolved customization color and ending at ColorStyler's foreground color.
            ValueAnimator duration = ValueAnimator.ofObject(new ArgbEvaluator(), ColorStyler.resolveColor(this.retryFragment.getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.foregroundColor), ColorStyler.getForegroundColor(this.retryFragment.getActivity())).setDuration(1000L);
            duration.addUpdateListener(this);
            duration.start();
            ValueAnimator duration2 = ValueAnimator.ofObject(new ArgbEvaluator(), ColorStyler.resolveColor(this.retryFragment.getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.retryScreenImageBorderColor), ColorStyler.getRetryScreenImageBorderColor(this.retryFragment.getActivity())).setDuration(1000L);
            duration2.addUpdateListener(new StrokeColorUpdateListener(this));
            duration2.start();
            ValueAnimator duration3 = ValueAnimator.ofObject(new ArgbEvaluator(), ColorStyler.resolveColor(this.retryFragment.getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.retryScreenOvalStrokeColor), ColorStyler.getRetryScreenOvalStrokeColor(this.retryFragment.getActivity())).setDuration(1000L);
            duration3.addUpdateListener(new ColorFilterUpdateListener(this));
            duration3.start();
            // Returning here means that when a content fragment exists, the feedback fragment's
            // text is never animated.
            return;
        }
        if (this.retryFragment.feedbackFragment != null) {
            // Reached only when contentFragment is null; only the title and subtitle of the
            // feedback fragment are recolored.
            ValueAnimator duration4 = ValueAnimator.ofObject(new ArgbEvaluator(), ColorStyler.resolveColor(this.retryFragment.getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.foregroundColor), ColorStyler.getForegroundColor(this.retryFragment.getActivity())).setDuration(1000L);
            duration4.addUpdateListener(new TextColorUpdateListener(this));
            duration4.start();
        }
    }
}
