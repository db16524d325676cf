/*
 * Shows channels in a RecyclerView as two headed sections, favorites and then the rest, and keeps
 * each channel's stored sort order in step with user edits. submitNewChannelList splits and sorts
 * the channels and builds one flat list of ChannelHeader and Channel items; plain submitList is
 * refused. Toggling a favorite, or finishing a drag, rewrites userSortOrder for the listed
 * channels inside a Realm transaction and then tells the server through NetworkHelper. During a
 * drag, onItemMove reorders a copy of the current list and installs it at once; onItemMoved then
 * saves the result.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.channelmanager

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.isNullOrEmpty
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.ChannelApiCallback
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaListAdapter

import java.util.Collections

class ChannelManagerAdapter : ObtaniaListAdapter<Any, RecyclerView.ViewHolder>(), ChannelManagerItemListener, ChannelUpdateListener {
    /**
     * For example, 2 favorites and 3 others give [Favorites header, f1, f2, All Fandoms header,
     * o1, o2, o3]; an empty or null side drops its header too.
     */
    private fun buildChannelList(favoriteChannels: List<Channel>?, notFavoriteChannels: List<Channel>?): List<Any> {
        val channels = mutableListOf<Any>()

        favoriteChannels.takeIf { !it.isNullOrEmpty() }?.let {
            channels.add(ChannelHeader(ResourceManager.getResourceString(R.string.Favorites), ResourceManager.getResourceString(R.string.Tap_and_hold_to_reorder)))
            channels.addAll(it)
        }

        notFavoriteChannels.takeIf { !it.isNullOrEmpty() }?.let {
            channels.add(ChannelHeader(ResourceManager.getResourceString(R.string.All_Fandoms), null))
            channels.addAll(it)
        }

        return channels
    }

    // Favorites get a 1-based sort order, all other channels are reset to 0
    private fun updateChannelUserSortOrder(channels: List<Channel>?, shouldUseSortedFavorites: Boolean = true) {
        if (channels.isNullOrEmpty()) {
            return
        }
        var favoriteChannels = channels?.filter { it.isUserFollowing }
        // Pass false to keep the list's own order, so after a drag the on-screen order of
        // favorites becomes 1, 2, 3 and so on.
        if (shouldUseSortedFavorites) {
            favoriteChannels = favoriteChannels?.sortedWith(Channel.ComparatorFavoriteThenTitle())
        }
        favoriteChannels?.forEachIndexed { index, channel -> channel.userSortOrder = index + 1 }
        val notFavoriteChannels = channels?.filter { !it.isUserFollowing }?.sortedWith(Channel.ComparatorOrderByName())
        notFavoriteChannels?.forEach { it.userSortOrder = 0 }
    }


    /**
     * Only favorite channels can be dragged; headers and non-favorites stay in place.
     */
    override fun canItemMove(position: Int): Boolean {
        val item = getItem(position)
        return item is Channel && item.isUserFollowing
    }

    /**
     * The casts rely on onGetItemViewType giving Channel rows the item holder and every other item
     * the header holder.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int, payload: Any) {
        when (holder) {
            is ChannelHeaderViewHolder -> {
                val channelHeader = getItem(position) as ChannelHeader
                holder.onBind(channelHeader.title, channelHeader.subtitle)
            }
            is ChannelManageViewHolder -> {
                val channel = getItem(position) as Channel
                holder.onBind(channel, this)
            }
        }
    }

    override fun onChannelItemFavoriteStatusChange(position: Int, isFavorite: Boolean) {
        val item = getItem(position)
        if (item !is Channel) return

        // Headers are filtered out; with no current list, nothing is written or sent.
        val channels = currentList?.filterIsInstance<Channel>() ?: return

        val realm = RealmManager.getDefaultRealm()
        realm.beginTransaction()
        // This value is only temporary: updateChannelUserSortOrder then replaces it with the
        // channel's rank among favorites, or with 0.
        item.userSortOrder = if (isFavorite) Int.MAX_VALUE else 0
        item.isUserFollowing = isFavorite
        updateChannelUserSortOrder(channels)
        realm.copyToRealm(channels)
        realm.commitTransaction()
        realm.close()

        NetworkHelper.ToggleChannelFavoriteStatus(
                item.identifier,
                !isFavorite,
                ChannelApiCallback()
        )
    }

    /**
     * Any view type other than the two constants throws at once.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE -> ChannelManageViewHolder.newInstance(parent)
            HEADER_VIEW_TYPE -> ChannelHeaderViewHolder.newInstance(parent)
            else -> throw RuntimeException("Unknown ViewType passed to ChannelManagerAdapter: $viewType")
        }
    }

    override fun onGetItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is Channel)
            ITEM_VIEW_TYPE
        else
            HEADER_VIEW_TYPE
    }

    /**
     * Moves the item one step at a time by swapping neighbours. From 1 to 3, the swaps are (1,2)
     * and then (2,3), so the items that were at 2 and 3 shift up by one.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        val list = mutableListOf<Any>()
        currentList?.let { list.addAll(it) }
        if (list.isEmpty()) return

        val start = if (fromPosition < toPosition) fromPosition else toPosition
        val end = if (fromPosition < toPosition) toPosition else fromPosition
        if (fromPosition < toPosition) {
            for (x in start until end)
                Collections.swap(list, x, x + 1)
        } else {
            for (x in end downTo start + 1)
                Collections.swap(list, x, x - 1)
        }

        // The reordered copy is installed at once and the move is signalled with notifyItemMoved,
        // so the dragged row animates straight away.
        immediatelySet(list)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // toPosition is an index in the whole list, headers included, so with a Favorites header
        // at 0 the first favorite is at 1.
        val channel = currentList?.get(toPosition) as? Channel ?: return
        val channels = currentList?.filterIsInstance<Channel>() as List<Channel>

        val realm = RealmManager.getDefaultRealm()
        realm.beginTransaction()
        // false keeps the order from the drag instead of sorting it again.
        updateChannelUserSortOrder(channels, false)
        realm.copyToRealmOrUpdate(channels)
        realm.commitTransaction()
        realm.close()

        NetworkHelper.ReorderFavoriteChannel(
                channel.identifier,
                toPosition,
                ChannelApiCallback()
        )
    }

    /**
     * Direct submission is blocked because it would skip the section headers that buildChannelList
     * adds.
     */
    override fun submitList(list: List<Any>?) {
        throw RuntimeException("Should be calling submitNewChannelList instead")
    }

    fun submitNewChannelList(channels: List<Channel>?) {
        // A null input leaves both sides null, so an empty list is submitted.
        val favoriteChannels = channels?.filter { it.isUserFollowing }?.sortedWith(Channel.ComparatorFavoriteThenTitle())
        val notFavoriteChannels = channels?.filter { !it.isUserFollowing }?.sortedWith(Channel.ComparatorOrderByName())
        super.submitList(buildChannelList(favoriteChannels, notFavoriteChannels))
    }

    companion object {
        private const val HEADER_VIEW_TYPE = 1
        private const val ITEM_VIEW_TYPE = 2
    }
}
