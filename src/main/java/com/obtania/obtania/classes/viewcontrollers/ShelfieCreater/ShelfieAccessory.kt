/*
 * Gson-mapped accessory record with an id, an image reference under "img-l", and a scale factor.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import com.google.gson.annotations.SerializedName

data class ShelfieAccessory(
    @SerializedName("id")
    val identification: Int,
    @SerializedName("img-l")
    val imageIfn: String,
    @SerializedName("scale")
    val scale: Float
)
