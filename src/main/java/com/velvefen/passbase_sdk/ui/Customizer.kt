package com.velvefen.passbase_sdk.ui

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import com.velvefen.passbase_sdk.PassbaseButton
import com.velvefen.passbase_sdk.data.apiCustomization
import com.velvefen.passbase_sdk.model.Font

/**
 * Applies the integrator's customization (main color, button color, font) to the host app's
 * PassbaseButton and to each SDK screen.
 */
internal object Customizer {
    /**
     * Set by the integrator for sandbox keys; a new PassbaseSDK clears it.
     */
    var testMode = false

    /**
     * Default customization before the settings arrive from the API.
     */
    fun firstUI(context: Context) {
        apiCustomization.setCustomizationData(null, context)
        customizePassbaseButton()
    }

    fun customizePassbaseButton() {
        PassbaseButton.onChangeColor(
            apiCustomization.buttonColor ?: PassbaseButton.COLOR_BG,
            apiCustomization.mainColor ?: PassbaseButton.COLOR_TXT
        )
        PassbaseButton.onChangeTypeface(apiCustomization.fontFamily)
    }

    /**
     * isRefresh: the screen is rebuilt after a language change, its views already carry the font.
     */
    fun setCustomize(activity: Activity, isRefresh: Boolean = false) {
        val content = activity.findViewById<View>(android.R.id.content) as? ViewGroup ?: return
        if (!isRefresh) Font.forLayout(content, apiCustomization.fontFamily)
        tintActionButtons(content)
    }

    private fun tintActionButtons(parent: ViewGroup) {
        val color = apiCustomization.mainColor ?: return
        for (i in 0 until parent.childCount) {
            when (val child = parent.getChildAt(i)) {
                is ActionButton -> child.backgroundTintList = ColorStateList.valueOf(color)
                is ViewGroup -> tintActionButtons(child)
            }
        }
    }
}
