/*
 * Describes one button in the list: its index, label, text color and background tint. Hand-written
 * equals and hashCode compare all four fields, which lets the adapter's diff spot content changes.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.conversion

import android.content.res.ColorStateList

class MaterialButtonItem(
    val index: Int,
    val text: String,
    var textColor: Int,
    var backgroundTintList: ColorStateList
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaterialButtonItem) return false

        if (index != other.index) return false
        if (text != other.text) return false
        if (textColor != other.textColor) return false
        if (backgroundTintList != other.backgroundTintList) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same four fields that equals compares, using the usual multiplier of 31, so
        // equal items give equal hashes.
        var result = index
        result = 31 * result + text.hashCode()
        result = 31 * result + textColor
        result = 31 * result + backgroundTintList.hashCode()
        return result
    }

    override fun toString(): String {
        return "MaterialButtonItem(index=$index, text=$text, textColor=$textColor, backgroundTintList=$backgroundTintList)"
    }
}
