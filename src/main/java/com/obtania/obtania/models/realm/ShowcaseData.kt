package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

/**
 * Built from the JSON text kept in ShowcaseBody; reading items throws if the JSON had no "items"
 * key.
 */
class ShowcaseData {

    @SerializedName("items")
    lateinit var items: ArrayList<ShowcaseItem>
        private set

    @SerializedName("v")
    private var version: Int = 0

    @SerializedName("bg")
    private var background: HashMap<String, String>? = null

    /**
     * Position of the visible area as percentages (0 to 100) of the content's width and height.
     */
    @SerializedName("x")
    var xOffsetPercentage: Float = 0f
        private set

    @SerializedName("y")
    var yOffsetPercentage: Float = 0f
        private set

    /**
     * Sets both offsets, each kept within 0 to 100.
     */
    fun setPositionOffset(x: Float, y: Float) {
        xOffsetPercentage = x.coerceIn(0f, 100f)
        yOffsetPercentage = y.coerceIn(0f, 100f)
    }

}
