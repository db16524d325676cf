/*
 * Request body that Gson serializes from private fields; k defaults to 10 unless given.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

class TransferPrintBody(
    @SerializedName("id-u-from") private val userIdFrom: Int,
    @SerializedName("id-u-to") private val userIdTo: Int,
    @SerializedName("p") private val prints: List<PrintListItem>,
    @SerializedName("k") private val type: Int = 10
)
