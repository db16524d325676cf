package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import com.obtania.obtania.models.data.AlbumStatistics
import com.obtania.obtania.models.realm.ObtaniaSet

/**
 * Rows in the album statistics list; spanSize is how many grid columns a row takes, with a default
 * of 3 for awards and set rows and 4 for obtania rows.
 */
sealed class AlbumUIStatistics: AlbumUI() {
    data class AlbumAwardsListStatistics(val statistics: AlbumStatistics, override val spanSize: Int = 3) : AlbumUIStatistics()
    data class AlbumSetListStatistics(val statistics: AlbumStatistics, override val spanSize: Int = 3) : AlbumUIStatistics()
    data class AlbumObtaniaListStatistics(val obtaniaSet: ObtaniaSet, val tabPosition: Int, private val totalTabCount: Int, override val spanSize: Int = 4) : AlbumUIStatistics()
}
