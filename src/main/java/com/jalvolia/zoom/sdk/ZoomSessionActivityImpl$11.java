/*
 * Animator listener that hides its view once the animation ends, using INVISIBLE so the view keeps
 * its layout space.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ZoomSessionActivityImpl$11 extends AnimatorListenerAdapter {
    private View view;

    ZoomSessionActivityImpl$11(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        view.setVisibility(View.INVISIBLE);
    }
}
