/*
 * Gson-mapped background with an id defaulting to -1, an optional image, and its shelf slots.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import com.google.gson.annotations.SerializedName

data class ShelfieBackground(
    @SerializedName("id")
    val identification: Int = -1,
    @SerializedName("img-l")
    val imageIfn: String?,
    @SerializedName("shelves")
    val shelves: List<ShelfieSlot> = emptyList()
)
