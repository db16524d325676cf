/*
 * Describes a kind of coin award: text, image, coin amount, status, and publish and expiry times.
 * Every field is optional and decoded by Gson, with value equality over all seven fields.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

/**
 * All constructor parameters have defaults, so Kotlin emits a no-argument constructor and any key
 * absent from the JSON keeps its default.
 */
class CoinAwardType(
        @field:SerializedName("t") val title: String? = null,
        @field:SerializedName("txt") private val description: String? = null,
        @field:SerializedName("img") val image: String? = "",
        @field:SerializedName("c") val coins: Long? = null,
        @field:SerializedName("st") private val status: Int? = null,
        @field:SerializedName("ts-p") private val publishedAt: Long? = null,
        @field:SerializedName("ts-x") private val expiresAt: Long? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinAwardType) return false

        val that = other

        if (title != that.title) return false
        if (description != that.description) return false
        if (image != that.image) return false
        if (coins != that.coins) return false
        if (status != that.status) return false
        if (publishedAt != that.publishedAt) return false
        return expiresAt == that.expiresAt

    }

    override fun hashCode(): Int {
        // Each field folds in as 0 when null, in the same order equals checks them, so an instance
        // with every field null hashes to 0.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (coins?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (publishedAt?.hashCode() ?: 0)
        result = 31 * result + (expiresAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CoinAwardType(title=$title, description=$description, image=$image, coins=$coins, status=$status, publishedAt=$publishedAt, expiresAt=$expiresAt)"
    }
}
