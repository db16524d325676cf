/*
 * Declares the view contract for the identity document check screen.
 */
package com.velvefen.passbase_sdk.ui.identity_document_check

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

internal interface IdentityDocumentView : PassbaseDefaultView {
    fun setDocList()
}
