/*
 * Holds the flow's theme colors and font, filled from raw data read by Parse.getAPICustomization.
 * equals and hashCode both cover all four fields, so two instances that compare equal also hash
 * alike.
 */
package com.velvefen.passbase_sdk.data

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.velvefen.passbase_sdk.R

internal class APICustomization(
    var mainColor: Int? = null,
    var buttonColor: Int? = null,
    var fontFamilyId: Int? = null,
    var fontFamily: Typeface? = null
) {

    fun getInputTextColor(context: Context) =
        ContextCompat.getColor(context, R.color.text_input)

    /**
     * A null parsed color falls back to a default: main color rgb(0, 69, 255) and button color
     * white. The font id is copied as given, even when null.
     */
    fun setCustomizationData(rawData: String?, context: Context?) {
        val apiCustomization = Parse.getAPICustomization(rawData)

        mainColor = apiCustomization.mainColor ?: Color.rgb(0, 69, 255)
        buttonColor = apiCustomization.buttonColor ?: Color.WHITE
        fontFamilyId = apiCustomization.fontFamilyId
        // The typeface is loaded only when both a context and an id exist. Otherwise fontFamily
        // keeps whatever it held before, so a stale font can outlive a cleared id.
        if (context != null && fontFamilyId != null)
            fontFamily = ResourcesCompat.getFont(context, fontFamilyId!!)
    }

    override fun toString(): String =
        "APICustomization $mainColor $buttonColor $fontFamilyId"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is APICustomization) return false

        if (mainColor != other.mainColor) return false
        if (buttonColor != other.buttonColor) return false
        if (fontFamilyId != other.fontFamilyId) return false
        if (fontFamily != other.fontFamily) return false

        return true
    }

    /**
     * Null fields add 0, folded with the usual factor of 31, matching the fields compared in
     * equals.
     */
    override fun hashCode(): Int {
        var result = mainColor?.hashCode() ?: 0
        result = 31 * result + (buttonColor?.hashCode() ?: 0)
        result = 31 * result + (fontFamilyId?.hashCode() ?: 0)
        result = 31 * result + (fontFamily?.hashCode() ?: 0)
        return result
    }
}
