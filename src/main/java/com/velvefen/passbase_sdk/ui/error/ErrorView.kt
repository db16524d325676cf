/*
 * Implemented by ErrorScreen; adds nothing beyond PassbaseDefaultView.
 */
package com.velvefen.passbase_sdk.ui.error

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

interface ErrorView : PassbaseDefaultView {
}
