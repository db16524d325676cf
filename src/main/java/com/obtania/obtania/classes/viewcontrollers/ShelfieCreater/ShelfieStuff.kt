/*
 * Groups the backgrounds, accessories and overlays lists that Gson reads from JSON keys of those
 * names. A list stays null when its key is absent, and the "accessories" key maps to the property
 * accessory.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import com.google.gson.annotations.SerializedName

class ShelfieStuff {

    @SerializedName("backgrounds")
    var backgrounds: List<ShelfieBackground>? = null
        private set

    @SerializedName("accessories")
    var accessory: List<ShelfieAccessory>? = null
        private set

    @SerializedName("overlays")
    var overlays: List<ShelfieOverlay>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShelfieStuff) return false

        // Lists compare by content through List.equals, element by element, and a null list
        // matches only another null. hashCode follows the same rule, with null hashing to 0.
        if (backgrounds != other.backgrounds) return false
        if (accessory != other.accessory) return false
        return overlays == other.overlays
    }

    override fun hashCode(): Int {
        var result = backgrounds?.hashCode() ?: 0
        result = 31 * result + (accessory?.hashCode() ?: 0)
        result = 31 * result + (overlays?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShelfieStuff(backgrounds=$backgrounds, accessory=$accessory, overlays=$overlays)"
    }


}
