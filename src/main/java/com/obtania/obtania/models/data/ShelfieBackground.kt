/*
 * Open background model holding an image and its ShelfieSlot shelves; constructor defaults give id
 * -1 and no shelves.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

open class ShelfieBackground(
    @SerializedName("id")
    val identification:Int = -1,
    @SerializedName("img-l")
    val imageIfn:String? = "",
    @SerializedName("shelves")
    val shelves: List<ShelfieSlot> = emptyList()
)
