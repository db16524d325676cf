/*
 * A text view that sets its fill and its text colour through two banner-named setters, which pass
 * straight to the view's own colour calls.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt

/**
 * A text banner (such as the "set complete" ribbon over a set's image) whose fill and text
 * colours follow the set's theme.
 */
class ObtaniaBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ObtaniaTextView(context, attrs, defStyleAttr) {

    /**
     * Replaces the whole background with a flat colour, so any background drawable set earlier is
     * dropped.
     */
    fun setBannerColor(@ColorInt color: Int) = setBackgroundColor(color)

    fun setBannerTextColor(@ColorInt color: Int) = setTextColor(color)
}
