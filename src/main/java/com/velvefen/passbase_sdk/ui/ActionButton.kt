package com.velvefen.passbase_sdk.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.velvefen.passbase_sdk.R

/**
 * The SDK screens' main button: a label that gives way to a spinner while the step it starts is
 * loading, and that looks and acts disabled until its screen's input is valid.
 */
internal class ActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val text = TextView(context).apply { gravity = Gravity.CENTER }
    private val progress = ProgressBar(context).apply { visibility = View.GONE }

    init {
        inflate(context, R.layout.action_button_passbase, this)
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setText(@StringRes resId: Int) = text.setText(resId)

    fun setTypeface(typeface: Typeface?) {
        text.typeface = typeface
    }

    fun setEnable(isEnable: Boolean) {
        isEnabled = isEnable
        alpha = if (isEnable) 1f else 0.5f
    }

    fun startLoading() {
        isClickable = false
        text.visibility = View.INVISIBLE
        progress.visibility = View.VISIBLE
    }

    /**
     * Ends the spinner; canClick false keeps the button from taking taps (the next screen is opening).
     */
    fun stopLoading(canClick: Boolean = true) {
        isClickable = canClick
        progress.visibility = View.GONE
        text.visibility = View.VISIBLE
    }
}
