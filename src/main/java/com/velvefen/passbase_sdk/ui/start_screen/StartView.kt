/*
 * Declares the start screen's view calls for toggling the language list and refreshing all text.
 */
package com.velvefen.passbase_sdk.ui.start_screen

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

interface StartView: PassbaseDefaultView {
    fun setLanguageList(show: Boolean)
    fun updateAllText()
}
