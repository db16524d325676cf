/*
 * Accessory image entry read from JSON, with constructor defaults of -1 for the id and 0.5 for
 * scale.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

data class ShelfieAccessory(
    @SerializedName("id")
    val identification: Int = -1,
    @SerializedName("img-l")
    val imageIfn:String,
    @SerializedName("scale")
    val scale: Float = 0.5f
)
