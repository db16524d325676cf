/*
 * Builds and fills one channel row: thumbnail, title and a favorite toggle. newInstance inflates
 * item_row_channel_favorite without attaching it, and onBind fills the views from a Channel.
 * Tapping the toggle shows the flipped state at once and reports the row position and the new
 * state to a ChannelUpdateListener, which is expected to persist the change. The holder never
 * changes the Channel itself, so isUserFollowing stays as it was until the listener updates it.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.channelmanager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.loadLikeImage
import com.obtania.obtania.ui.extensions.loadRoundedCornerChannelThumbnail

class ChannelManageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val channelImageView: ObtaniaImageView = findViewById(R.id.channel_imageview)
    private val channelTextView: ObtaniaTextView = findViewById(R.id.channel_textview)
    private val likeImageView: ObtaniaImageView = findViewById(R.id.like_animation_imageview)

    /**
     * The click listener is replaced on every bind, so a recycled holder always acts on the
     * channel it currently shows.
     */
    fun onBind(channel: Channel, listener: ChannelUpdateListener) {
        channelImageView.loadRoundedCornerChannelThumbnail(channel)
        channelTextView.text = channel.title
        likeImageView.loadLikeImage(channel.isUserFollowing)
        likeImageView.setOnClickListener {
            // The image is flipped before the listener runs, so the tap shows at once even though
            // isUserFollowing still holds the old value here.
            likeImageView.loadLikeImage(!channel.isUserFollowing)
            // adapterPosition is read when the tap happens, not when the row was bound, so it
            // matches the row's place after any drags.
            listener.onChannelItemFavoriteStatusChange(adapterPosition, !channel.isUserFollowing)
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): ChannelManageViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_row_channel_favorite, parent, false)
            return ChannelManageViewHolder(itemView)
        }
    }
}
