/*
 * Holds one suggestion that Gson fills from short JSON keys, plus a mutable user field with no key
 * annotation. Equality, hashing and the string form cover every field, user included, so two items
 * parsed from the same JSON stop being equal once only one of them has user set.
 */
package com.obtania.obtania.models.realm

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.Date

class SuggestedItem {
    @SerializedName("id")
    private val identifier = 0

    @SerializedName("txt")
    val caption: String? = null

    @SerializedName("ts")
    private val timestampCreated: Date? = null

    @SerializedName("ts-m")
    private val timestampMod: Date? = null

    @SerializedName("id-u")
    val userId = 0

    /**
     * The nested JSON is kept as is, and equals compares it through JsonObject's own
     * member-by-member equality.
     */
    @SerializedName("u")
    val userJsonData: JsonObject? = null

    var user: User? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuggestedItem) return false

        if (identifier != other.identifier) return false
        if (caption != other.caption) return false
        if (timestampCreated != other.timestampCreated) return false
        if (timestampMod != other.timestampMod) return false
        if (userId != other.userId) return false
        if (userJsonData != other.userJsonData) return false
        if (user != other.user) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identifier
        result = 31 * result + (caption?.hashCode() ?: 0)
        // timestampCreated and timestampMod are nullable, and Kotlin's nullable hashCode extension
        // gives 0 for null, which matches the explicit ?: 0 on the other fields.
        result = 31 * result + timestampCreated.hashCode()
        result = 31 * result + timestampMod.hashCode()
        result = 31 * result + userId
        result = 31 * result + (userJsonData?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SuggestedItem(identifier=$identifier, caption=$caption, timestampCreated=$timestampCreated, timestampMod=$timestampMod, userId=$userId, userJsonData=$userJsonData, user=$user)"
    }


}
