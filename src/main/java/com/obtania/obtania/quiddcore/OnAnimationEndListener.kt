/*
 * Subclasses implement only onAnimationEnd, the one AnimatorListener method left abstract here,
 * while the empty overrides cover the other three.
 */
package com.obtania.obtania.quiddcore

import android.animation.Animator

/**
 * Animator listener for callers that only act when the animation ends; the other callbacks do
 * nothing.
 */
abstract class OnAnimationEndListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
