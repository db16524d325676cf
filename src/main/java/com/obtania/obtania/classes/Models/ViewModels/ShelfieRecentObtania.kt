package com.obtania.obtania.Classes.Models.ViewModels

import android.text.TextUtils
import io.realm.RealmObject

open class ShelfieRecentObtania(
    open var identifier: Int = -1,
    open var lastUsed: Long = System.currentTimeMillis(),
    open var title: String = "",
    open var thumbnailIfn: String = "",
    open var obtania: Obtania? = null
) : RealmObject() {

    /**
     * Hash uses identifier alone while equals also checks lastUsed, title and obtania, so equal
     * objects still hash alike.
     */
    override fun hashCode(): Int {
        return identifier
    }

    override fun equals(other: Any?): Boolean {
        return other is ShelfieRecentObtania &&
                identifier == other.identifier &&
                lastUsed == other.lastUsed &&
                TextUtils.equals(title, other.title) &&
                obtania == other.obtania
    }

    companion object {
        /**
         * lastUsed takes the current time at creation, so two instances made from one obtania at
         * different moments are not equal.
         */
        fun newInstanceFromObtania(obtania: Obtania): ShelfieRecentObtania {
            return ShelfieRecentObtania(
                obtania.identifier,
                obtania = obtania,
                title = obtania.title,
                thumbnailIfn = obtania.imageNameThumbnail
            )
        }
    }
}
