/*
 * Callback for a saved image that records its path as APIImageData and signals onSavedImageData
 * once the last expected image arrives.
 */
package com.velvefen.passbase_sdk.ui.microblink

import android.os.Handler
import com.velvefen.passbase_sdk.model.APIImageData

internal class SavedImageCallback(
    private val index: Int,
    private val name: String,
    private val microbl: Microbl,
    private val dIndex: Int,
    private val imageList: MutableList<APIImageData>,
    private val resSize: Int,
    private val onSavedImageData: Handler
) : (String, Double, Double) -> Unit {
    override fun invoke(path: String, w: Double, h: Double) {
        val data: APIImageData
        // The second argument is false for index 0 and true for every later index.
        data = APIImageData(path, index >= 1, name)
        imageList.add(data)
        // With resSize 2, index 0 only adds its data, while index 1 passes 1 + 1 >= 2 and sends
        // message 0.
        if (index + 1 >= resSize) {
            onSavedImageData.sendEmptyMessage(0)
        }
    }
}
