/*
 * Saves a bitmap as a PNG in app storage on a GlobalScope coroutine: it is rotated 90 degrees,
 * resized so its longer side is 1500 px, then written, and onDone runs on that background thread.
 */
package com.velvefen.passbase_sdk.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.velvefen.passbase_sdk.data.APILog
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Bitmap Ext */

fun Bitmap.save(context: Context, name: String, onDone: (savedPath: String, originalSize: Double, saveSize: Double) -> Unit) {
    APILog().addToFileLog("Bitmap save $name")
    // Size of the pixel buffer in decimal megabytes, not the size of the file.
    val bytes = this.byteCount/1000000.0

    GlobalScope.launch {
        val absPath = File(context.filesDir, name).absolutePath
        val fos = java.io.FileOutputStream(absPath)
        val matrix = Matrix()
        matrix.postRotate(90.0f)
        val bmp = Bitmap.createBitmap(this@save, 0, 0, width, height, matrix, false)
        // Scaling happens after rotation, so width and height are already swapped.
        val scaledBmp = scaleDown(bmp, 1500f)

        var saveSize = 0.0
        scaledBmp?.let {
            saveSize = it.byteCount/1000000.0
            it.compress(Bitmap.CompressFormat.PNG, 100, fos)
        }

        fos.close()
        onDone(absPath, bytes, saveSize)
    }
}

/**
 * Scale photo down
 * @param realImage
 * @param maxImageSize
 * @return Bitmap
 */
fun scaleDown(realImage: Bitmap, maxImageSize: Float): Bitmap? {
    // The smaller of the two ratios fits both sides within the limit, e.g. 3000x2000 gives 0.5 and
    // 1500x1000, while images under 1500 px are enlarged.
    val ratio = (maxImageSize / realImage.width).coerceAtMost(
        maxImageSize / realImage.height
    )
    val width = (ratio * realImage.width).roundToInt()
    val height = (ratio * realImage.height).roundToInt()

    return Bitmap.createScaledBitmap(
        realImage, width,
        height, false
    )
}
