/*
 * Consent screen contract that adds loading the language list and setting the action button's
 * state.
 */
package com.velvefen.passbase_sdk.ui.consent_screen

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

internal interface ConsentView : PassbaseDefaultView {

    fun setLanguageList(needRefresh: Boolean)

    fun setActionBtnEnable(isEnable: Boolean)

}
