/*
 * Holds a hashtag read by Gson, with equality and hashing over identifier and name.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

class HashTag {
    @SerializedName("id") private var identifier: Long = 0
    @SerializedName("name") var name: String? = null
        private set

    /**
     * Null, empty and whitespace-only names all count as invalid.
     */
    val isValid: Boolean
        get() = !name.isNullOrBlank()

    val isChallengeHashtag: Boolean
        get() = isValid && name?.startsWith("QC-", ignoreCase = true) == true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HashTag) return false

        if (identifier != other.identifier) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HashTag(identifier=$identifier, name=$name)"
    }

    companion object
}
