package com.obtania.obtania.models.realm

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.core.utils.CoreColorUtils

/**
 * Built from the JSON text kept in ShowcaseBody; reading items throws if the JSON had no "items"
 * key.
 */
class ShowcaseData {

    @SerializedName("items")
    lateinit var items: ArrayList<ShowcaseItem>

    @SerializedName("v")
    @JvmField var version: Int = 0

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

    /**
     * The background holds either a "url" or a "color" entry; each setter removes the other key.
     */
    fun setBackgroundImage(imageUrl: String?) {
        val background = background ?: HashMap<String, String>().also { background = it }
        background.remove("color")
        background["url"] = imageUrl ?: ""
    }

    /** Returns an empty string rather than null when no image is set. */
    fun getBackgroundImage(): String = if (hasBackgroundImage()) background?.get("url") ?: "" else ""

    fun setBackgroundColor(backgroundColor: Int) {
        val background = background ?: HashMap<String, String>().also { background = it }
        background.remove("url")
        // The alpha is dropped, so translucent colors round-trip as opaque.
        background["color"] = String.format("#%06X", 0xFFFFFF and backgroundColor)
    }

    /** Defaults to white when no color is stored. */
    fun getBackgroundColor(): Int = if (hasBackgroundColor()) CoreColorUtils.parseColor(background?.get("color")) else Color.WHITE

    fun hasBackgroundImage(): Boolean = !background?.get("url").isNullOrEmpty()

    fun hasBackgroundColor(): Boolean = !background?.get("color").isNullOrEmpty()

}
