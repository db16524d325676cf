/*
 * Carries album counts, a score and a rank that Gson decodes from short JSON keys, and each is
 * zero when its key is absent.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

data class AlbumStatistics(
    @SerializedName("ct")
    val countTotal: Long = 0,
    @SerializedName("cc")
    val countCurrent: Long = 0,
    @SerializedName("val")
    val score: Double = 0.0,
    @SerializedName("r")
    val rank: Long = 0,
)
