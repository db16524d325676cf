/*
 * View helpers for hiding the soft keyboard, debouncing clicks by disabling the view for a while,
 * and showing or hiding a view either instantly or with an alpha fade.
 */
package com.velvefen.passbase_sdk.extension

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.velvefen.passbase_sdk.data.APILog

fun View.hideKeyboard(activity: AppCompatActivity) {
    APILog().addToFileLog("hide keyboard")
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The keyboard is closed for the window this view is attached to.
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * Click listener that disables the view for duration after each tap
 * @param duration
 * @param action
 */
fun View.setOnClick(duration: Long = 1000, action: () -> Unit) {
    this.setOnClickListener {
        action()
        // A disabled view receives no clicks, so taps during duration are dropped until the
        // delayed post re-enables it.
        this.isEnabled = false
        Handler().postDelayed({
            this.isEnabled = true
        }, duration)
    }
}

/**
 * Show view with animation
 * @param isShow
 * @param duration
 * @param delay
 */
fun View.show(isShow: Boolean, duration: Long? = null, delay: Long? = null) {

    val animDuration = duration ?: null

    if (animDuration == null) {
        // Without a duration the change is instant, and alpha is set too so that a later fade
        // starts from the right value.
        this.visibility = if (isShow) View.VISIBLE else View.GONE
        this.alpha = if (isShow) 1f else 0f
        return
    }

    val toValue = if (isShow) 1f else 0f

    this.animate()
        .setDuration(animDuration)
        .alpha(toValue)
        .apply {
            if (delay != null) { this.startDelay = delay }
        }
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // GONE is set only after the fade-out finishes so the view stays visible while fading,
            // and VISIBLE is set at start so a fade-in can be seen.
            override fun onAnimationEnd(animation: Animator) {
                if (!isShow) {
                    visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                if (isShow) {
                    visibility = View.VISIBLE
                }
            }
        }).start()
}
