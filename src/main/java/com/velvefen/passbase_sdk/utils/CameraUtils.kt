package com.velvefen.passbase_sdk.utils

import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.Image
import android.util.Size
import android.view.Display

internal object CameraUtils {
    /** Standard High Definition size for pictures and video */
    private val SIZE_1080P: SmartSize = SmartSize(1920, 1080)

    /** Returns a [SmartSize] object for the given [Display] */
    private fun getAppAreaSize(display: Display): SmartSize {
        val screenSize = with(Point()) {
            display.getSize(this)
            SmartSize(x, y)
        }
        return screenSize
    }

    /** Finds a suitable preview output size for the given [display] */
    fun <T>getPreviewOutputSize(
        display: Display,
        characteristics: CameraCharacteristics,
        targetClass: Class<T>,
        format: Int? = null
    ): Size {

        // Find which is smaller: screen or 1080p
        val appSize = getAppAreaSize(display)
        val isLongSideSmaller = appSize.longSide < SIZE_1080P.longSide
        val isShortSideSmaller = appSize.shortSide < SIZE_1080P.shortSide
        // A screen is used as the cap only when both its sides are below 1080p, e.g. 1280x720
        // gives 1280x720, while 2400x1080 gives 1920x1080.
        val hdScreen = if (isLongSideSmaller && isShortSideSmaller) appSize else SIZE_1080P

        // If image format is provided, use it to determine supported sizes; else use target class
        val config = characteristics.get(
            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
        )!!
        if (format == null)
            assert(StreamConfigurationMap.isOutputSupportedFor(targetClass))
        else
            assert(config.isOutputSupportedFor(format))
        // The format, when given, takes priority over the target class in choosing supported
        // sizes.
        val allSizes = if (format == null)
            config.getOutputSizes(targetClass) else config.getOutputSizes(format)

        // Get available sizes and sort them by area from largest to smallest

        val validSizes = allSizes
            .sortedBy {
                // Area is compared as an Int product, e.g. 1920x1080 sorts by 2073600.
                it.height * it.width }
            .map {
                SmartSize(
                    it.width,
                    it.height
                )
            }.reversed()

        // Then, get the largest output size that is smaller or equal than our max size
        return validSizes.first { it.longSide <= hdScreen.longSide && it.shortSide <= hdScreen.shortSide }.size

    }

    /** Helper class used to pre-compute shortest and longest sides of a [Size] */
    private class SmartSize(width: Int, height: Int) {
        var size =
            Size(width, height)
        var longSide =
            Math.max(size.width, size.height)
        var shortSide =
            Math.min(size.width, size.height)

        /**
         * Prints the long side first, so 1080x1920 and 1920x1080 look the same.
         */
        override fun toString() = "SmartSize(${longSide}x${shortSide})"
    }

    fun convertYUV420888ToNV21(imgYUV420: Image): ByteArray {
        val bufferY = imgYUV420.planes[0].buffer
        // Only plane 0 and plane 2 are copied, so the output is the Y plane followed by plane 2's
        // remaining bytes.
        val bufferU = imgYUV420.planes[2].buffer
        // Sizes are read up front because get() advances the buffer position
        val ySize = bufferY.remaining()
        val uSize = bufferU.remaining()
        // The array length is exactly the remaining bytes of both buffers at the time of the call.
        val data = ByteArray(ySize + uSize)
        bufferY.get(data, 0, ySize)
        bufferU.get(data, ySize, uSize)
        return data
    }

}
