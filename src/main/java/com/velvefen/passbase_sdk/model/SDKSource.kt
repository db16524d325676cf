/*
 * Maps an SDK source number to a name: 2 gives RN, 3 gives Flutter, and any other value gives
 * Android.
 */
package com.velvefen.passbase_sdk.model

class SDKSource {
    companion object {
        fun getName(sdkSource: Int): String {
            return when (sdkSource) {
                2 -> "RN"
                3 -> "Flutter"
                else -> "Android"
            }
        }
    }
}
