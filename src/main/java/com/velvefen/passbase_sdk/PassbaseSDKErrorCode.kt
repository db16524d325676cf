/*
 * Names the error code strings reported through the listener's onError.
 */
package com.velvefen.passbase_sdk

data class PassbaseSDKErrorCode(
    val CANCELLED_BY_USER: String = "CANCELLED_BY_USER",
    val BIOMETRIC_AUTHENTICATION_FAILED: String = "BIOMETRIC_AUTHENTICATION_FAILED"
)
