package com.microblink.fragment.overlay.blinkid.reticleui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.microblink.library.R;

/**
 * CardFlipAnimator shows the first side image of the card, plays the first half of the flip
 * animation and then switches to the second side image and plays the second half.
 */
class CardFlipAnimator implements CardAnimator {

    /**
     * AnimatorSet used to play the card flip animation
     */
    private AnimatorSet animatorSet;

    CardFlipAnimator() {
    }

    @Override
    public void cancel() {
        // Null until start has been called once; cancel before start does nothing.
        if (animatorSet != null) {
            // Listeners are removed before end(), since end() fires onAnimationEnd and would
            // otherwise swap the image and start the second half.
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
        }
    }

    @Override
    public void start(final ImageView imageView, final ReticleOverlayResources reticleOverlayResources) {
        final Context context = imageView.getContext();
        imageView.setVisibility(View.VISIBLE);

        // set the very first image
        imageView.setImageDrawable(reticleOverlayResources.firstSideDrawable);

        animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.mb_card_flip_blinkid_1);
        animatorSet.setTarget(imageView);
        animatorSet.start();
        // The listener is added after start(); this works because the end callback only fires
        // later, once the first half finishes.
        animatorSet.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // remove listener so it does not get called again
                animatorSet.removeAllListeners();
                // set image to the other side
                imageView.setImageDrawable(reticleOverlayResources.secondSideDrawable);
                // start second half of animation
                animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.mb_card_flip_blinkid_2);
                // The second-half set replaces the field without a listener, so cancel() stops
                // whichever half is running and nothing chains after it.
                animatorSet.setTarget(imageView);
                animatorSet.start();
            }
        });
    }
}
