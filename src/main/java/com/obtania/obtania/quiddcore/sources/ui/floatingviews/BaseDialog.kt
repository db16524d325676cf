/*
 * Provides the base for floating dialogs that FloatingViewManager adds and removes. A subclass
 * supplies layoutId and getLocalReference, which returns the dialog typed as T so setters can be
 * chained. After inflation, onViewInflated requires the root id, makes background taps dismiss,
 * finds dialog_view and starts the enter animations. onDismiss runs the exit animations, and the
 * exit end action calls onRemoveDialog, which unregisters the dialog and fires the callbacks. If
 * there is no exit animation, onDismiss calls onRemoveDialog directly. The animations are handed
 * out as maps keyed by the companion keys, so subclasses can override them and attach end actions.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

import androidx.cardview.widget.CardView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity

import java.util.HashMap

import kotlin.math.abs

abstract class BaseDialog<T : BaseDialog<T>>(private var animateDialog: Boolean = true) {

    /**
     * The id stays -1 until setId is called.
     */
    @JvmField
    var id : Int = -1

    @JvmField
    var clobberGroup = FloatingViewManager.ClobberGroup.Dialog_Default

    @JvmField
    var floatingViewRoot: View? = null

    protected var dialogView: View? = null
        private set

    /**
     * This flag blocks a second onDismiss while the exit animation is still running.
     * onRemoveDialog clears it.
     */
    private var dialogDismissing = false

    private val fadeInDuration = 100L //ms
    /**
     * fadeOutDuration (250 ms) times the enter scale, the exit scale and the background fade-out.
     * Only the background fade-in uses the 100 ms value.
     */
    private val fadeOutDuration = 250L //ms

    @JvmField
    protected var onDismissCallback: BaseDialogCallback? = null

    @JvmField
    protected var onCancelCallback: BaseDialogCallback? = null

    abstract val layoutId : Int

    abstract fun getLocalReference() : T

    /**
     * Sets the id used for this dialog when shown.
     *
     * @param id The id to use on the resulting dialog when shown
     * @return this dialog instance (for method chaining)
     */
    fun setId(id: Int) : T {
        this.id = id
        return getLocalReference()
    }

    fun setOnDismissCallback(onDismissCallback: BaseDialogCallback?) : T {
        this.onDismissCallback = onDismissCallback
        return getLocalReference()
    }

    fun setOnCancelCallback(onCancelCallback: BaseDialogCallback?) : T {
        this.onCancelCallback = onCancelCallback
        return getLocalReference()
    }

    fun show(context: Context?) {
        FloatingViewManager.addDialog(context, getLocalReference())
    }

    fun show(activity: ObtaniaBaseActivity?) {
        FloatingViewManager.addDialog(activity, getLocalReference())
    }

    /**
     * Generates an animator that scales the dialog in. If the dialog view sits inside a CardView,
     * the card is scaled instead of the dialog view.
     */
    private fun defaultEnterAnimation() : ViewPropertyAnimator? {
        val enterAnimationView = enterAnimationView
        enterAnimationView?.let {
            // Both scales start at 0 so the view grows from nothing. The overshoot interpolator
            // goes slightly past 1 and then settles.
            it.scaleX = 0f
            it.scaleY = 0f
            return it
                .animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(fadeOutDuration)
                .setInterpolator(OvershootInterpolator(0.85f))
        }

        return null
    }

    private val enterAnimationView : View? get() {
        var enterAnimationView = dialogView
        // When dialog_view sits inside a CardView, the card is animated, so the card and its
        // contents scale together.
        if (enterAnimationView?.parent is CardView)
            enterAnimationView = enterAnimationView.parent as View
        return enterAnimationView
    }

    private fun defaultExitAnimation() : ViewPropertyAnimator? {
        return enterAnimationView?.let {
            return it
                    .animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(fadeOutDuration)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction { onRemoveDialog() }
        }
    }

    private fun fadeDialogBackground(fadeIn: Boolean) : ViewPropertyAnimator? {
        val endAlpha = if (fadeIn) 1f else 0f
        val duration = if (fadeIn) fadeInDuration else fadeOutDuration

        return floatingViewRoot?.let {
            // The starting alpha is the opposite of the target. A fade-in goes from 0 to 1, and a
            // fade-out goes from 1 to 0.
            it.alpha = abs(endAlpha - 1)
            it.animate()
                    .alpha(endAlpha)
                    .setDuration(duration)
                    .setInterpolator(DecelerateInterpolator())
        }
    }

    protected open val enterAnimations: HashMap<String, ViewPropertyAnimator>?
        get() {
            val fade = fadeDialogBackground(true)
            val enter = defaultEnterAnimation()

            // The map is returned only when both the fade and the scale animator exist. Otherwise
            // it is null, and runEnterAnimations does nothing.
            if (fade != null && enter != null) {
                val animatorHashMap = HashMap<String, ViewPropertyAnimator>()
                animatorHashMap[KEY_ANIMATION_FADE] = fade
                animatorHashMap[KEY_ANIMATION_ENTER] = enter

                return animatorHashMap
            }

            return null
        }

    protected open val exitAnimations: HashMap<String, ViewPropertyAnimator>?
        get() {
            val fade = fadeDialogBackground(false)
            val enter = defaultExitAnimation()

            // A null result here makes runExitAnimations remove the dialog right away instead of
            // waiting for an end action.
            if (fade != null && enter != null) {
                val animatorHashMap = HashMap<String, ViewPropertyAnimator>()
                animatorHashMap[KEY_ANIMATION_FADE] = fade
                animatorHashMap[KEY_ANIMATION_EXIT] = enter

                return animatorHashMap
            }

            return null
        }

    open fun onInflateView(context: Context?, parent: ViewGroup?) : View {
        // With attachToRoot set to false, the inflated view is returned unattached for the caller
        // to add.
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        onViewInflated(view)

        return view
    }

    open fun onViewInflated(view: View?) {
        floatingViewRoot = view?.findViewById(R.id.floating_view_root)

        // findViewById returns the view itself when its own id matches, so this passes only when
        // the layout's top view carries floating_view_root.
        if (floatingViewRoot !== view)
            throw RuntimeException("R.id.floating_view_root must be the root of your floating view!")

        floatingViewRoot?.let {
            //Tapping the background dismisses, taps on the dialog itself are consumed
            it.setOnClickListener { onDismiss() }
            dialogView = it.findViewById(R.id.dialog_view)
            // The empty listener consumes taps on the dialog so they do not reach the root's
            // dismiss listener.
            dialogView?.setOnClickListener { }

            // Animation is turned off when the layout has no dialog_view, because the scale
            // animations need it.
            animateDialog = animateDialog && dialogView != null

            if (animateDialog)
                runEnterAnimations()
        }
    }

    protected open fun onRemoveDialog() {
        // Order: the dialog is removed from the manager, then the cancel callback runs, then the
        // dismiss callback, and last the flag is cleared so the dialog can be dismissed again.
        FloatingViewManager.removeDialog(this)
        onCancelCallback?.run()
        onDismissCallback?.run()

        dialogDismissing = false
    }

    /**
     * The back press is always consumed, and it starts the same dismiss path as a background tap.
     */
    open fun onBackPressed() : Boolean {
        onDismiss()
        return true
    }

    open fun onDismiss() {
        if (dialogDismissing)
            return

        dialogDismissing = true

        if (animateDialog)
            runExitAnimations()
        else
            onRemoveDialog()
    }

    private fun runEnterAnimations() {
        val animators = enterAnimations

        if (animators.isNullOrEmpty())
            return

        animators.forEach { (_, animator) -> animator?.start() }
    }

    private fun runExitAnimations() {
        val animators = exitAnimations

        if (animators.isNullOrEmpty())
            // Without exit animations, removal happens immediately so the dismiss still finishes
            // and dialogDismissing is reset.
            onRemoveDialog()
        else
            animators.forEach { (_, animator) -> animator?.start() }
    }

    interface BaseDialogCallback {
        fun run()
    }

    companion object {

        /**
         * These keys name the animators in the enter and exit maps. Subclasses read
         * KEY_ANIMATION_EXIT to attach their own end actions.
         */
        var KEY_ANIMATION_ENTER = "animation_enter"
            private set
        private var KEY_ANIMATION_FADE = "animation_fade"
        @JvmField
        var KEY_ANIMATION_EXIT = "animation_exit"
    }
}
