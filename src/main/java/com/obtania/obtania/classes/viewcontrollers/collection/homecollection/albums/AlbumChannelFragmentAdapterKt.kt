/*
 * The DiffUtil callback for the album adapter; the JvmName annotation fixes the JVM class name of
 * these top-level declarations.
 */
@file:JvmName("AlbumChannelFragmentAdapterKt")

package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import androidx.recyclerview.widget.DiffUtil

val DIFFER = object : DiffUtil.ItemCallback<AlbumChannelListUI>() {
    // Channel rows compare via hasTheSameData, and a subclass mismatch is never equal.
    override fun areContentsTheSame(oldItem: AlbumChannelListUI, newItem: AlbumChannelListUI): Boolean {
        return when (oldItem) {
            is AlbumChannelListUI.FavoriteChannel -> if (newItem is AlbumChannelListUI.FavoriteChannel) oldItem.channel.hasTheSameData(newItem.channel) else false
            is AlbumChannelListUI.AlsoCollectingChannel -> if (newItem is AlbumChannelListUI.AlsoCollectingChannel) oldItem.channel.hasTheSameData(newItem.channel) else false
            else -> oldItem == newItem
        }
    }

    // Any two rows of one subclass count as the same item, leaving change detection to
    // areContentsTheSame.
    override fun areItemsTheSame(oldItem: AlbumChannelListUI, newItem: AlbumChannelListUI): Boolean = oldItem::class == newItem::class
}
