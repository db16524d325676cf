/*
 * Footer rows of the album list, each holding a Channel and defaulting to a span of 3, kept under
 * AlbumUI.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import com.obtania.obtania.models.realm.Channel

sealed class AlbumUIFooter: AlbumUI() {
    data class AlbumAwardsTipFooterMessage(
        private val channel: Channel,
        override val spanSize: Int = 3
    ): AlbumUIFooter()

    data class AlbumShiniesTipFooterMessage(
        private val channel: Channel,
        override val spanSize: Int = 3
    ): AlbumUIFooter()
}
