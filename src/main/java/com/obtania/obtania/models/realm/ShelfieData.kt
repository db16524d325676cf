/*
 * Gson target for a shelfie's background, obtania list and accessories; each starts empty, so
 * missing keys leave those defaults, and only obtaniaList is readable outside.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.data.ShelfieAccessory
import com.obtania.obtania.models.data.ShelfieBackground
import com.obtania.obtania.models.data.ShelfieObtania

class ShelfieData {

    @SerializedName("background")
    private val backgroundImageUrl = ShelfieBackground()

    @SerializedName("quidds")
    val obtaniaList = arrayListOf<ShelfieObtania>()

    @SerializedName("accessories")
    private val accessoryList = arrayListOf<ShelfieAccessory>()

}
