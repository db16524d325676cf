/*
 * Marker contract for the email-confirmation screen; its methods come from PassbaseDefaultView.
 */
package com.velvefen.passbase_sdk.ui.reauth.reauth_email_error

import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

interface ReAuthPreEmailErrorView: PassbaseDefaultView
