/*
 * Realm record of a recently used obtania, keyed by identifier; because every constructor
 * parameter has a default, Kotlin also emits the no-argument constructor that Realm needs.
 */
package com.obtania.obtania.models.realm

import android.text.TextUtils

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ShelfieRecentObtania(
    identifier: Int = -1,
    lastUsed: Long = System.currentTimeMillis(),
    title: String = "",
    thumbnailIfn: String = "",
    obtania: Obtania? = null) : RealmObject() {

    @PrimaryKey
    var identifier: Int = identifier
    var lastUsed: Long = lastUsed
    var title: String? = title
    var thumbnailIfn: String? = thumbnailIfn
    var obtania: Obtania? = obtania

    /**
     * Ignores thumbnailIfn; TextUtils.equals treats two null titles as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ShelfieRecentObtania)
            identifier == other.identifier &&
                    lastUsed == other.lastUsed &&
                    TextUtils.equals(title, other.title) &&
                    obtania == other.obtania
        else false

    }

    /**
     * Only identifier, which equals also requires to match, so equal objects always share a hash.
     */
    override fun hashCode(): Int {
        return identifier
    }
}
