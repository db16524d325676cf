/*
 * Contract for the email step, adding email prefill to the shared screen view.
 */
package com.velvefen.passbase_sdk.ui.email_screen

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

interface EmailView: PassbaseDefaultView {
    fun setEmail(email: String)
}
