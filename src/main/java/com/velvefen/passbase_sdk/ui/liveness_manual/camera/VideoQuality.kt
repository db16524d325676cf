/*
 * Lists the two recording quality options of this camera package.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual.camera

public enum class VideoQuality {
    QUALITY_480P,
    CAMCODER_720P
}
