/*
 * Screen contract that adds ending either the whole flow or only this screen.
 */
package com.velvefen.passbase_sdk.ui.close_confirmation

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

internal interface CloseConfirmationView : PassbaseDefaultView {

    fun finishFlow()

    fun finishScreen()
}
