/*
 * Builds a ShelfieBackground for camera images, passing -100 and no shelf slots. The File
 * constructor passes the file's URI string as imageIfn, and every read of shelves returns a new
 * empty list.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.net.Uri
import com.obtania.obtania.models.data.ShelfieBackground
import com.obtania.obtania.models.data.ShelfieSlot
import java.io.File

class CameraShelfieBackground(imageIfn: String = "shelfie_bg_camera") : ShelfieBackground(-100, imageIfn, CameraShelfieBackground.shelves) {
    constructor(file: File) : this(Uri.fromFile(file).toString())

    companion object {
        val shelves: List<ShelfieSlot>
            get() {
                val list: MutableList<ShelfieSlot> = ArrayList()
                return list
            }
    }
}
