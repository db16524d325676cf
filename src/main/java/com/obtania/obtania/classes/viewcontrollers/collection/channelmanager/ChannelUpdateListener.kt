/*
 * Reports a row's new favorite status by its list position.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.channelmanager

interface ChannelUpdateListener {
    fun onChannelItemFavoriteStatusChange(position: Int, isFavorite: Boolean)
}
