/*
 * Describes one rule entry inside a Challenge's rules list, decoded by Gson from short JSON keys.
 * Value equality over all five fields lets two rule lists be compared element by element.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.enums.Enums.ChallengeItemType

class ChallengeItem {
    @SerializedName("t")
    private lateinit var name: String

    @SerializedName("k")
    lateinit var type: ChallengeItemType
        private set

    @SerializedName("c-min")
    private var amount: Long = 0

    @SerializedName("id-q")
    private var obtaniaId: Int = 0

    @SerializedName("url")
    var imageIfn: String? = null
        private set

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ChallengeItem) return false

        val that = o

        // The lateinit name and type must have been set by deserialization, or reading them here
        // throws. imageIfn is the only nullable field, and it hashes to 0 when null.
        if (name != that.name) return false
        if (type != that.type) return false
        if (imageIfn != that.imageIfn) return false
        if (amount != that.amount) return false
        return obtaniaId == that.obtaniaId
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (imageIfn?.hashCode() ?: 0)
        result = 31 * result + amount.hashCode()
        result = 31 * result + obtaniaId
        return result
    }

    override fun toString(): String {
        return "ChallengeItem(name=$name, type=$type, imageIfn=$imageIfn, amount=$amount, obtaniaId=$obtaniaId)"
    }

    companion object
}
