/*
 * Supplies one cell kind for channels in an explore row: all positions share view type 0, each
 * holder is built from the parent, and binding adds whether the channel's content rating should
 * show.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.adapters

import android.view.ViewGroup
import com.obtania.obtania.classes.viewcontrollers.explore.viewholders.ExploreScreenChannelItemViewHolder
import com.obtania.obtania.models.realm.Channel

/**
 * Channel cells of an explore row, laid out by the row's grid.
 */
class ExploreScreenChannelRowAdapter : ExploreScreenGenericRowAdapter<Channel, ExploreScreenChannelItemViewHolder>() {

    /**
     * A single view type means every channel cell can reuse any other's holder.
     */
    override fun onGetItemViewType(position: Int): Int = 0

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int) = ExploreScreenChannelItemViewHolder(parent)

    override fun onBindItemViewHolder(holder: ExploreScreenChannelItemViewHolder, position: Int, item: Channel) {
        // The content rating shows only when the user neither follows the channel nor owns any of
        // its items.
        holder.onBind(item, !(item.isUserFollowing || item.countQuiddsOwned > 0))
    }
}
