/*
 * Holds one slot's position (x, y) and scale, filled by Gson from JSON keys of the same names.
 * Outside code can only read them.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import com.google.gson.annotations.SerializedName

class ShelfieSlot {

    @SerializedName("x")
    var x = 0f
        private set

    @SerializedName("y")
    var y = 0f
        private set

    @SerializedName("scale")
    var scale = 0f
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShelfieSlot) return false

        // Comparing with compareTo keeps equality consistent with the toBits-based hashCode: NaN
        // equals NaN, and 0f differs from -0f.
        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false
        return scale.compareTo(other.scale) == 0
    }

    override fun hashCode(): Int {
        var result = x.toBits()
        result = 31 * result + y.toBits()
        result = 31 * result + scale.toBits()
        return result
    }

    override fun toString(): String {
        return "ShelfieSlot(x=$x, y=$y, scale=$scale)"
    }
}
