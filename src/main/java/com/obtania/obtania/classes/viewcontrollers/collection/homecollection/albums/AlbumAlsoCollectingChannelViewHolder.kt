/*
 * A RecyclerView row for a channel in the also-collecting section, showing its thumbnail, title,
 * owned-item count and a pending-placement chip. The click listener is installed once in init and
 * reads lastChannel, which onBind replaces. A recycled row therefore reports the channel it
 * currently shows.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.databinding.AlbumAlsoCollectingChannelBinding
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.ui.extensions.loadChannelThumbnail

class AlbumAlsoCollectingChannelViewHolder(
    private val action: (Channel) -> Unit,
    private val binding: AlbumAlsoCollectingChannelBinding
): RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until the first onBind; clicks before that are ignored.
     */
    private var lastChannel: Channel? = null

    init {
        itemView.setOnClickListener {
            lastChannel?.let { action.invoke(it) }
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, onChannelClicked: (Channel) -> Unit): AlbumAlsoCollectingChannelViewHolder {
            return AlbumAlsoCollectingChannelViewHolder(
                onChannelClicked,
                AlbumAlsoCollectingChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    fun onBind(alsoCollectingChannel: AlbumChannelListUI.AlsoCollectingChannel) {
        val channel = alsoCollectingChannel.channel
        lastChannel = channel

        binding.apply {
            imageView.loadChannelThumbnail(channel)
            channelTitleTextView.text = channel.title
            // The count is passed twice: once to pick the plural form and once as the format
            // argument, e.g. 1 picks the singular form.
            itemsTextView.text = R.plurals.item_count.asQuantityString(itemView.context, channel.countQuiddsOwned, channel.countQuiddsOwned)
            // Zero or negative counts hide the chip with GONE so it takes no space; a count of 3
            // shows "3".
            if (channel.countPendingPlacement > 0) {
                notificationChip.text = channel.countPendingPlacement.toString()
                notificationChip.visibility = View.VISIBLE
            } else {
                notificationChip.visibility = View.GONE
            }
        }
    }
}
