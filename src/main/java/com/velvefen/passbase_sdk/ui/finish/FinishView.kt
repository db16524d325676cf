/*
 * Adds the screen calls FinishPresenter makes beyond PassbaseDefaultView's.
 */
package com.velvefen.passbase_sdk.ui.finish

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

interface FinishView : PassbaseDefaultView {
    fun successFinish()
    fun showCommonView()
    fun showExtraFinishView()
}
