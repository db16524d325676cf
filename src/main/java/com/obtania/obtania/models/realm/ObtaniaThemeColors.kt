/*
 * Bundles the four colours a themed screen needs and makes them Parcelable, so they can travel in
 * a Bundle or Intent. They are taken from a set through its colour getters, or straight from a
 * channel's properties. A fifth colour, colorOnBackground, is derived from the background at
 * construction and is never parcelled; the parcel constructor rebuilds it.
 */
package com.obtania.obtania.models.realm

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import androidx.core.graphics.ColorUtils

import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.models.ext.getBackgroundColor
import com.obtania.obtania.models.ext.getDimTextColor
import com.obtania.obtania.models.ext.getTextColor

data class ObtaniaThemeColors(
    val textColor: Int,
    val dimTextColor: Int,
    val highlightColor: Int,
    val backgroundColor: Int
): Parcelable {
    /**
     * Blends 20% white into a dark background or 20% black into a light one. For example,
     * 0xFF000000 judged dark becomes about 0xFF333333, since 255 × 0.2 = 51. As a body property it
     * is left out of the data class's equals, copy and toString.
     */
    val colorOnBackground: Int = if (CoreColorUtils.isColorDark(backgroundColor)) {
        ColorUtils.blendARGB(backgroundColor, Color.WHITE, 0.2f)
    } else {
        ColorUtils.blendARGB(backgroundColor, Color.BLACK, 0.2f)
    }

    /**
     * Reads the four ints in the order writeToParcel writes them; changing one order without the
     * other swaps colours.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(textColor)
        parcel.writeInt(dimTextColor)
        parcel.writeInt(highlightColor)
        parcel.writeInt(backgroundColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static Parcelable creator field; it also hosts the from
     * factories.
     */
    companion object CREATOR : Parcelable.Creator<ObtaniaThemeColors> {
        fun from(obtaniaSet: ObtaniaSet): ObtaniaThemeColors {
            return ObtaniaThemeColors(obtaniaSet.getTextColor(), obtaniaSet.getDimTextColor(), obtaniaSet.getHighlightColor(), obtaniaSet.getBackgroundColor())
        }

        fun from(channel: Channel): ObtaniaThemeColors {
            return ObtaniaThemeColors(channel.textColor, channel.dimTextColor, channel.highlightColor, channel.backgroundColor)
        }

        override fun createFromParcel(parcel: Parcel): ObtaniaThemeColors {
            return ObtaniaThemeColors(parcel)
        }

        override fun newArray(size: Int): Array<ObtaniaThemeColors?> {
            return arrayOfNulls(size)
        }
    }
}
