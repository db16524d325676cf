/*
 * View contract for the re-auth error screen, adding nothing to PassbaseDefaultView.
 */
package com.velvefen.passbase_sdk.ui.reauth.reauth_error

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

internal interface ReAuthErrorView: PassbaseDefaultView
