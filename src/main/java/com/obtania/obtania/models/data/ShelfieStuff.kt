/*
 * Groups the lists of backgrounds, accessories and overlays read from JSON under the keys
 * backgrounds, accessories and overlays. The setters are private and nothing in the class assigns
 * the lists, so deserialization fills them. equals and hashCode use List equality, which compares
 * elements pairwise in order.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

class ShelfieStuff {
    @SerializedName("backgrounds")
    lateinit var backgrounds: List<ShelfieBackground>
        private set
    @SerializedName("accessories")
    lateinit var accessory: List<ShelfieAccessory>
        private set
    @SerializedName("overlays")
    lateinit var overlays: List<ShelfieOverlay>
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ShelfieStuff

        if (backgrounds != other.backgrounds) return false
        if (accessory != other.accessory) return false
        if (overlays != other.overlays) return false

        return true
    }

    /**
     * All three lateinit lists must be set before hashCode, equals or toString is called, or an
     * UninitializedPropertyAccessException is thrown.
     */
    override fun hashCode(): Int {
        var result = backgrounds.hashCode()
        result = 31 * result + accessory.hashCode()
        result = 31 * result + overlays.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShelfieStuff(backgrounds=$backgrounds, accessory=$accessory, overlays=$overlays)"
    }


}
