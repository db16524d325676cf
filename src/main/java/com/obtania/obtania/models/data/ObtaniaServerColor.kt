package com.obtania.obtania.models.data

import android.graphics.Color

/**
 * A color sent by the server, parsed from a hex string (with or without a leading '#').
 * A blank string yields black.
 */
class ObtaniaServerColor {

    /**
     * Stays black unless a constructor sets another value.
     */
    private var colorAsInt:Int = android.graphics.Color.BLACK


    fun getColorAsInt(): Int = colorAsInt

    /**
     * @param hexColor - The uncast color string
     */
    constructor(hexColor:String) {
        // Color.parseColor needs the leading '#', so it is added when missing; for example
        // "ff0000" becomes "#ff0000". Text that is not a valid color makes parseColor throw.
        this.colorAsInt = if(hexColor.isBlank()) Color.BLACK
            else if(!hexColor.startsWith("#")) Color.parseColor("#$hexColor")
            else Color.parseColor(hexColor)
    }

    constructor(colorAsInt: Int) {
        this.colorAsInt = colorAsInt
    }
}
