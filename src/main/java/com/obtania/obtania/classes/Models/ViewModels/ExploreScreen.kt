/*
 * Immutable Gson model of one explore screen: its id, name, row list and a data string.
 */
package com.obtania.obtania.Classes.Models.ViewModels

import com.google.gson.annotations.SerializedName

data class ExploreScreen(
    @SerializedName("id")
    val id: Int,
    @SerializedName("nm")
    val name: String,
    @SerializedName("rt")
    val rows: ArrayList<ExploreScreenRow>,
    @SerializedName("dfn")
    val data: String
)
