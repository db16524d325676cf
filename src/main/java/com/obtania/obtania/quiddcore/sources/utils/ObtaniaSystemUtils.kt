/*
 * Static helpers for clamping and inclusive range checks, for heap readings in megabytes that also
 * write a log line, and for launching the camera or photo gallery from a fragment for a result.
 */
package com.obtania.obtania.quiddcore.sources.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

object ObtaniaSystemUtils {
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int {
        // Raises value to at least min, then caps it at max. For example, clamp(15, 0, 10) gives
        // 10 and clamp(-3, 0, 10) gives 0. If min exceeds max, max wins.
        return max.coerceAtMost(min.coerceAtLeast(value))
    }

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float {
        return max.coerceAtMost(min.coerceAtLeast(value))
    }

    @JvmStatic
    fun between(value: Int, min: Int, max: Int): Boolean {
        // Both ends are inclusive.
        return value in min..max
    }

    @JvmStatic
    fun getFreeMemoryAvailable(): Long {
        showMemoryAvailable("ObtaniaSystemUtils Free MEM ")
        return Runtime.getRuntime().freeMemory() / 1048576L
    }

    @JvmStatic
    fun getMemoryAvailable(): Long {
        showMemoryAvailable("ObtaniaSystemUtils")
        // Computes the heap the VM could still use: headroom not yet reserved (max minus total)
        // plus free space inside the reserved heap, in MB. For example, max 256, total 100 and
        // free 20 give 176.
        return (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory()) / 1048576L
    }

    fun StartCameraIntent(fragment: Fragment, requestCode: Int): Uri? {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (fragment.activity == null)
            return null

        // The temp file's URI goes to the camera as EXTRA_OUTPUT and is returned, so the caller
        // can read the photo once the result arrives. If the launch fails, the file is deleted and
        // null is returned.
        val photoFile = FileUtils.CreateTempImageFile() ?: return null
        val photoFileURI = FileUtils.GetFileUri(photoFile)
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileURI)
            fragment.startActivityForResult(intent, requestCode)
        } catch (ex: ActivityNotFoundException) {
            if (photoFile != null) {
                photoFile.delete()
            }
            return null
        }

        return photoFileURI
    }

    fun StartPhotoGalleryIntent(fragment: Fragment, requestCode: Int): Boolean {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        try {
            fragment.startActivityForResult(photoPickerIntent, requestCode)
            return true
        } catch (ex: ActivityNotFoundException) {
            return false
        }

    }

    fun showMemoryAvailable(prefix: String) {
        val usedMemInMB = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory()

        Log.i("ObtaniaSystemUtils", prefix + " - Free  " + Runtime.getRuntime().freeMemory() / 1048576L + "Mb Available Memory:" + usedMemInMB / 1048576L + "MB")
    }
}
