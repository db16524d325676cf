/*
 * Builder-style settings for one global search text row. Each setter changes a default and returns
 * the same instance, so calls can be chained. TextRowViewHolder reads the values back through the
 * getters when binding.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.view.Gravity
import com.obtania.obtania.core.extensions.dpToPxInt

class TextRowData internal constructor(val text: String) {
    private var isTappable = false
    private var typeface = 200
    private var textViewGravity = Gravity.CENTER
    /**
     * Margins are stored in pixels, converted from dp here; setTextStartMargin stores its argument
     * as given, with no dp conversion.
     */
    private var textStartMargin = 16f.dpToPxInt()
    /**
     * No setter changes the top margin, so every row keeps this value.
     */
    private var textTopMargin = 8f.dpToPxInt()

    fun setTappable(): TextRowData {
        this.isTappable = true
        return this
    }

    fun setTextStartMargin(textStartMargin: Int): TextRowData {
        this.textStartMargin = textStartMargin
        return this
    }

    fun setTypeface(typeface: Int): TextRowData {
        this.typeface = typeface
        return this
    }

    fun setTextViewGravity(textViewGravity: Int): TextRowData {
        this.textViewGravity = textViewGravity
        return this
    }

    fun getTextStartMargin(): Int {
        return textStartMargin
    }

    fun getTextTopMargin(): Int {
        return textTopMargin
    }

    fun getTypeface(): Int {
        return typeface
    }

    fun getTextViewGravity(): Int {
        return textViewGravity
    }

    fun isTappable(): Boolean {
        return isTappable
    }
}
