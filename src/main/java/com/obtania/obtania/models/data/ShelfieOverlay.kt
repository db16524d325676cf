/*
 * Overlay entry with full and thumbnail image strings; constructor defaults are id -1 and empty
 * strings.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

data class ShelfieOverlay (
    @SerializedName("id")
    val identification: Int = -1,
    @SerializedName("img-l")
    val imageIfn: String? = "",
    @SerializedName("img-t")
    val thumbnailIfn: String? = ""
)
