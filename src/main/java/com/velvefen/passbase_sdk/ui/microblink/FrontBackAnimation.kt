/*
 * Plays a card-flip animation on Microbl's center image, hiding the secondary image, and runs the
 * caller's action when the fade-out ends.
 */
package com.velvefen.passbase_sdk.ui.microblink

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.velvefen.passbase_sdk.R

internal class FrontBackAnimation(private val microbl: Microbl, private val onAnimationEnd: () -> Unit): Runnable {
    override fun run() {
        // Every start time is an offset from delay, which is zero, so the timeline is fade in
        // 0–500 ms, rotate 0–1000 ms, image swap at 500 ms and fade out 1500–2500 ms.
        val delay: Long = 0
        microbl.centerAnimImgAdd.visibility = View.GONE
        val imgFlipCardAnimation = microbl.centerAnimImg
        imgFlipCardAnimation.alpha = 0f
        imgFlipCardAnimation.setImageResource(R.drawable.aic_mb_card_front)
        // The back image is swapped in at 500 ms, halfway through the 1000 ms rotation, when the
        // card is edge-on at 90 degrees. Handler() binds to the calling thread's looper, so run
        // must be called on a looper thread.
        Handler().postDelayed({ imgFlipCardAnimation.setImageResource(R.drawable.aic_mb_card_back) }, delay + 500)

        val animationForward = ObjectAnimator.ofFloat(imgFlipCardAnimation, "rotationY", 0f, 180f)
        animationForward.duration = 1000
        animationForward.startDelay = delay
        animationForward.interpolator = AccelerateDecelerateInterpolator()
        animationForward.start()
        val fadeIn = ObjectAnimator.ofFloat(imgFlipCardAnimation, "alpha", 0f, 1f)
        fadeIn.duration = 500
        fadeIn.startDelay = delay
        fadeIn.interpolator = AccelerateDecelerateInterpolator()
        fadeIn.start()
        val fadeOut = ObjectAnimator.ofFloat(imgFlipCardAnimation, "alpha", 1f, 0f)
        fadeOut.duration = 1000
        fadeOut.startDelay = delay + 1500
        fadeOut.interpolator = AccelerateDecelerateInterpolator()
        fadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            // Android also calls onAnimationEnd after a cancel, so the action still runs if the
            // fade-out is cancelled. The action runs before alpha is reset to 0.
            override fun onAnimationEnd(animator: Animator) {
                onAnimationEnd()
                imgFlipCardAnimation.alpha = 0f
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        fadeOut.start()
    }

}
