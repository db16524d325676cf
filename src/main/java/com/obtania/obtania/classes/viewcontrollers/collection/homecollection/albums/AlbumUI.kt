/*
 * Models the album list's row kinds as one sealed hierarchy, so a when over AlbumUI can cover each
 * case. Each row declares spanSize, which defaults to 1 for item rows and to 3 for the empty row.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Shiny

sealed class AlbumUI {

    abstract val spanSize : Int

    data class AlbumSet(
        val obtaniaSet : ObtaniaSet,
        override val spanSize: Int = 1
    ): AlbumUI()

    data class AlbumObtania(
        val obtania: Obtania,
        val tabPosition: Int,
        private val totalTabCount: Int,
        override val spanSize: Int = 1
    ): AlbumUI()

    data class AlbumShiny(
        val shiny: Shiny,
        override val spanSize: Int = 1
    ): AlbumUI()

    data class AlbumsEmpty(
        private val channel: Channel,
        val isSortAndFiltered: Boolean,
        val isNetworkErrorRow: Boolean,
        override val spanSize: Int = 3
    ): AlbumUI()

    /**
     * The constructor is protected and set is private with no assignment in this class, so
     * equality and hashing rest on set and the fixed spanSize of 0.
     */
    class AlbumsSetEmpty protected constructor() : AlbumUI() {
        private var set: ObtaniaSet? = null
        override val spanSize: Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AlbumsSetEmpty) return false
            return set == other.set && spanSize == other.spanSize
        }

        override fun hashCode(): Int = set!!.hashCode() * 31 + spanSize

        override fun toString(): String = "AlbumsSetEmpty(set=$set, spanSize=$spanSize)"
    }
}
