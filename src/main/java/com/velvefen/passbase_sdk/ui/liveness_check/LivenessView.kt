/*
 * Lists the callbacks LivenessPresenter drives on the liveness screen; uploadAnimation's flag
 * defaults to true.
 */
package com.velvefen.passbase_sdk.ui.liveness_check

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

interface LivenessView : PassbaseDefaultView {

    fun startZoom()
    fun showReAuthError()
    fun showReAuthOverlay()
    fun isAllPermissionGranted(): Boolean
    fun isInetExist(): Boolean
    fun uploadAnimation(canGoBack: Boolean, flag: Boolean = true)

}
