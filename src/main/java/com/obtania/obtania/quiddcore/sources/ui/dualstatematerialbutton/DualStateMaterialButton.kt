/*
 * A MaterialButton that needs two taps. The first tap animates it into a secondary state, which
 * shows the Confirm text with no icon. The second tap animates it back to the primary state and
 * calls the caller's click listener. The button keeps the caller's listener for itself and
 * registers its own handler with the superclass. A state change animates a shrink to 70% scale
 * followed by a grow back. A listener swaps the text and icon when the shrink ends, and it
 * restores the starting state if the shrink is cancelled. Turning off isDualStateEnabled makes
 * every click go straight to the listener.
 */
package com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator

import com.google.android.material.button.MaterialButton
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils

open class DualStateMaterialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MaterialButton(context, attrs, defStyle) {

    /**
     * Only the shrink half carries this listener. The sound therefore plays as shrinking begins,
     * and the text and icon swap at the smallest scale, 150ms into the 300ms animation.
     */
    private class OnStateChangeAnimationListener(
        private val view: DualStateMaterialButton,
        private val secondaryState: Boolean,
        private val soundFile: String?
    ) :
        Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {
            // The animation only runs when the current state differs from the target, so the
            // negation restores the state that was showing before the animation started.
            view.isSecondaryState = !secondaryState

            view.icon = if (secondaryState) view.primaryIcon else view.secondaryIcon
            view.text = if (secondaryState) view.primaryText else view.secondaryText

            //Reset the scale, as the animation was cut short
            view.scaleX = 1f
            view.scaleY = 1f
        }

        override fun onAnimationEnd(animation: Animator) {
            view.isSecondaryState = secondaryState
            view.icon = if (secondaryState) view.secondaryIcon else view.primaryIcon

            view.text = if (secondaryState) view.secondaryText else view.primaryText
        }

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {
            if (soundFile != null) SoundUtils.play(
                soundFile
            )
        }
    }

    private var animationSet: AnimatorSet? = null
    /**
     * Initialisers run after the MaterialButton constructor, so these capture the icon and text
     * from XML attributes. secondaryIcon is cleared in init.
     */
    var primaryIcon: Drawable? = icon
    var secondaryIcon: Drawable? = icon

    /** When disabled, clicks go straight to the confirm listener without changing state. */
    var isDualStateEnabled = true
        set(value) {
            if (field == value) return
            // changeState runs while field is still true, so it takes the branch that applies
            // primaryText and primaryIcon. If field were set first, the button would be left
            // showing the secondary text.
            if (isSecondaryState && !value) changeState(
                finalIsSecondaryState = false,
                animated = false,
                playSound = false
            )
            field = value
        }

    private var isSecondaryState = false
    private val firstHalfInterpolator = OvershootInterpolator(2f)
    private val secondHalfInterpolator = OvershootInterpolator(3f)
    private var confirmClickListener: OnClickListener? = null
    var parentDeselectItemsInterface: DeselectItemsInterface? = null
    var primarySoundFile: String? = null
    var primaryText: CharSequence? = super.getText()
    var secondaryText: CharSequence? = null
    var secondarySoundFile: String? = null

    private fun animateStateChange(finalIsSecondaryState: Boolean, playSound: Boolean) {
        animationSet?.cancel()
        // Also used when the button is disabled. In that case the final text and icon are applied
        // at once, with no animation and no sound.
        if (!isEnabled || isSecondaryState == finalIsSecondaryState) {
            //Will toggle state to final state and not animate as button is not in possible state to animate
            isSecondaryState = finalIsSecondaryState
            this.text = if (isSecondaryState) secondaryText else primaryText
            this.icon = if (this.isSecondaryState) secondaryIcon else primaryIcon
        } else {
            //Play toggle sound unless we purposely tell it not to
            val soundFile = if (finalIsSecondaryState) primarySoundFile else secondarySoundFile

            val shrinkAnimatorSet = AnimatorSet()
            shrinkAnimatorSet.duration = 150
            shrinkAnimatorSet.interpolator = firstHalfInterpolator
            shrinkAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.7f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.7f)
            )

            val animationListener = OnStateChangeAnimationListener(this, finalIsSecondaryState,
                if (playSound) soundFile else null
            )
            shrinkAnimatorSet.addListener(animationListener)

            val growAnimatorSet = AnimatorSet()
            growAnimatorSet.duration = 150
            growAnimatorSet.interpolator = secondHalfInterpolator
            growAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0.7f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.7f, 1f)
            )

            val animationSet = AnimatorSet()
            animationSet.playSequentially(shrinkAnimatorSet, growAnimatorSet)
            animationSet.start()
            // Stored so that the next change can cancel this animation and the click handler can
            // ignore taps while it runs.
            this.animationSet = animationSet
        }
    }

    fun changeState(finalIsSecondaryState: Boolean = false, animated: Boolean = true, playSound: Boolean = true) {
        // Animation also requires isDualStateEnabled, unlike a direct call to animateStateChange.
        if (animated && isEnabled && isDualStateEnabled) {
            animateStateChange(finalIsSecondaryState, playSound)
            return
        }

        animationSet?.cancel()
        isSecondaryState = isDualStateEnabled && finalIsSecondaryState
        // With dual state off, the state is forced to primary, the text is reassigned to itself
        // and the icon is left alone.
        this.text = if (!isDualStateEnabled) this.text
        else if (isSecondaryState) {
            this.icon = secondaryIcon
            secondaryText
        } else {
            this.icon = primaryIcon
            primaryText
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The caller's listener is not registered with the view. Only the handler from init calls
        // it, and only when confirming or when dual state is off.
        confirmClickListener = l
    }

    init {
        secondaryText = asString(R.string.Confirm, context)
        secondaryIcon = null

        super.setOnClickListener { v ->
            if (animationSet?.isRunning == true) return@setOnClickListener
            if (!isDualStateEnabled) confirmClickListener?.onClick(v)
            else if (isSecondaryState) {
                animateStateChange(finalIsSecondaryState = false, playSound = true)
                // The listener fires as the revert animation starts, not after it finishes.
                confirmClickListener?.onClick(v)
            } else {
                // The parent is told to deselect all items before this button animates into its
                // secondary state.
                parentDeselectItemsInterface?.deselectAll()
                animateStateChange(finalIsSecondaryState = true, playSound = true)
            }
        }
    }
}
