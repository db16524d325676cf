/*
 * Gives product types a fallback, a stable numeric id, lookups by id or ordinal, and a thumbnail
 * aspect ratio string, with Java-named getters.
 */
package com.obtania.obtania.models.ext

import com.obtania.obtania.enums.Enums.ObtaniaProductType

fun ObtaniaProductType.Companion.fallback(): ObtaniaProductType = ObtaniaProductType.Unknown

val ObtaniaProductType.id: Int
    get() = when (this) {
        ObtaniaProductType.Unknown -> 0
        ObtaniaProductType.Sticker -> 1
        ObtaniaProductType.Card -> 2
        ObtaniaProductType.Figure -> 3
    }

/**
 * Scans all types for a matching id, so an id such as 7 finds none and yields the fallback.
 */
fun ObtaniaProductType.Companion.getProductTypeById(id: Int): ObtaniaProductType {
    for (productType in ObtaniaProductType.values()) {
        if (productType.id == id) {
            return productType
        }
    }
    return ObtaniaProductType.fallback()
}

fun ObtaniaProductType.Companion.getProductTypeByOrdinal(ordinal: Int): ObtaniaProductType {
    // Unlike the id lookup, this indexes by declaration order, returning Unknown out of range.
    return if (ordinal in 0 until ObtaniaProductType.values().size)
        ObtaniaProductType.values()[ordinal]
    else ObtaniaProductType.Unknown
}

val ObtaniaProductType.thumbnailAspectRation: String
    get() = when (this) {
        ObtaniaProductType.Card -> "24:35"
        ObtaniaProductType.Unknown -> "1"
        else -> "1:1"
    }

@JvmName("idOf")
fun ObtaniaProductType.getId() = id

@JvmName("thumbnailAspectRationOf")
fun ObtaniaProductType.getThumbnailAspectRation() = thumbnailAspectRation
