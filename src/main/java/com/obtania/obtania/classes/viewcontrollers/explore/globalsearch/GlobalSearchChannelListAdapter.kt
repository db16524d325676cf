/*
 * Backs one nested horizontal channel list. setData copies the given channels into its own list
 * and redraws everything. Each position binds a ChannelViewHolder, and getChannelAtPosition lets
 * those holders resolve taps by position.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.models.realm.Channel
import java.lang.ref.WeakReference

/**
 * This holds the adapter for lists of channels in the list.
 */
class GlobalSearchChannelListAdapter(adapter: GlobalSearchAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<Channel>()

    private var globalSearchAdapterWeakReference: WeakReference<GlobalSearchAdapter> = WeakReference(adapter)

    fun getChannelAtPosition(position: Int): Channel? {
        return if (position < 0 || position >= items.size) {
            null
        } else items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val channel = items[position]
        // The badge shows only when the channel is not followed and countQuiddsOwned is zero or
        // less; e.g. not followed with 0 owned shows it.
        val isShowContentRating = !channel.isUserFollowing && channel.countQuiddsOwned <= 0
        (holder as ChannelViewHolder).onBind(channel, isShowContentRating)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChannelViewHolder(parent, this)
    }

    fun setData(channels: List<Channel>?) {
        items.clear()
        // A null argument leaves the list empty.
        if (channels != null) {
            items.addAll(channels)
        }

        notifyDataSetChanged()
    }
}
