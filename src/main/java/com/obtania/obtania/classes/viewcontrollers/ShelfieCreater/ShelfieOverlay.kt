/*
 * Gson model for a shelfie overlay: an id plus a large image name and a thumbnail image name.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import com.google.gson.annotations.SerializedName

data class ShelfieOverlay constructor(
    @SerializedName("id")
    val identification: Int = -1,
    @SerializedName("img-l")
    val imageIfn: String? = "",
    @SerializedName("img-t")
    val thumbnailIfn: String? = ""
)
