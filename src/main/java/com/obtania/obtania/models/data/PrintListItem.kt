/*
 * Holds only a print id, read by Gson from the JSON key id.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

class PrintListItem(
    @SerializedName("id")
    val printId: Long
)
