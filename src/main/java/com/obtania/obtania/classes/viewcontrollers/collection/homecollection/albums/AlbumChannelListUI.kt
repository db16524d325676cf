/*
 * Describes the kinds of rows in the albums grid, each carrying the number of grid columns it
 * occupies.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import com.obtania.obtania.models.realm.Channel

sealed class AlbumChannelListUI {
	data class Header(val textResId: Int, override val spanSize: Int = 3): AlbumChannelListUI()
	data class FavoriteChannel(val channel: Channel, override val spanSize: Int = 3): AlbumChannelListUI()
	data class EmptyFavoriteChannel(override val spanSize: Int = 3): AlbumChannelListUI()
	data class AlsoCollectingChannel(val channel: Channel, override val spanSize: Int = 1): AlbumChannelListUI()

	/**
	 * Columns out of three a row occupies; only AlsoCollectingChannel defaults to 1, so three of
	 * them share a row.
	 */
	abstract val spanSize: Int
}
