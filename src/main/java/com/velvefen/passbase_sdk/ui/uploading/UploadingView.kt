/*
 * Defines the callbacks the uploading presenter uses to show tips and the upload overlay.
 */
package com.velvefen.passbase_sdk.ui.uploading

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

internal interface UploadingView : PassbaseDefaultView {
    fun showTip(index: Int)
    fun hideTips()
    fun showUploading(show: Boolean)
}
