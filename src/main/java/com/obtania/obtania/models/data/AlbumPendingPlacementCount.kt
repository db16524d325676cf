/*
 * Holds a single count decoded from the JSON key cpp, defaulting to zero.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

data class AlbumPendingPlacementCount(
    @SerializedName("cpp")
    val totalCountPendingPlacement: Int = 0
)
