/*
 * Renders one favorite-channel row in the albums list and passes taps on the row to a callback
 * supplied by the caller. onBind fills in the thumbnail, the title, the owned-item count, the
 * award and shiny totals and the pending-placement chip. It then hands the set-completion text and
 * the progress bar to bindCountSetsCompleted. The bound channel is kept in a field, so the one
 * click listener set up at construction reports whichever channel the recycled holder shows at the
 * moment.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.isDarkColor
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.AlbumFavoriteChannelBinding
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.loadChannelThumbnail
import com.obtania.obtania.ui.extensions.tint
import com.obtania.obtania.ui.extensions.visible

class AlbumFavoriteChannelViewHolder(
    private val action: (Channel) -> Unit,
    private val binding:
    AlbumFavoriteChannelBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set on every onBind. It is null until the first bind, and a click in that state does
     * nothing.
     */
    private var lastChannel: Channel? = null

    init {
        itemView.setOnClickListener {
            lastChannel?.also(action)
        }
    }

    @SuppressLint("SetTextI18n")
    fun onBind(favoriteChannel: AlbumChannelListUI.FavoriteChannel) {
        val channel = favoriteChannel.channel
        lastChannel = channel

        with(binding) {
            imageView.loadChannelThumbnail(channel)

            channelTitleTextView.text = channel.title
            // The count is passed twice: once to pick the plural form and once as the number that
            // fills the string.
            itemsTextView.text =
                R.plurals.item_count.asQuantityString(itemView.context, channel.countQuiddsOwned, channel.countQuiddsOwned)

            // With shinies, the two plural strings are joined by " | ". For example, 3 awards and
            // 2 shinies give the award text, then " | ", then the shiny text. Without shinies,
            // only the award text is shown.
            collectionStatisticsTextView.text = if (channel.doesChannelHaveShinies) {
                "${
                    R.plurals.award_count.asQuantityString(
                        itemView.context, channel.countAwardsOwnedByUserInChannel, channel.countAwardsOwnedByUserInChannel
                    )
                } | ${
                    R.plurals.shiny_count.asQuantityString(itemView.context, channel.countShinysOwnedByUserInChannel, channel.countShinysOwnedByUserInChannel)
                }"
            } else {
                R.plurals.award_count.asQuantityString(itemView.context, channel.countAwardsOwnedByUserInChannel, channel.countAwardsOwnedByUserInChannel)
            }
            bindCountSetsCompleted(channel)

            // The chip shows the pending count only when it is above zero. The explicit GONE
            // branch matters because a recycled holder may still show the chip from its previous
            // channel.
            when {
                channel.countPendingPlacement > 0 -> {
                    notificationChip.text = channel.countPendingPlacement.toString()
                    notificationChip.visibility = View.VISIBLE
                }
                else -> notificationChip.visibility = View.GONE
            }
        }
    }

    /**
     * Picks one of three states in order: no sets, all sets completed, or partial progress. The
     * zero check must come first. With 0 sets and 0 completed, the equality branch would otherwise
     * mark the channel as completed.
     */
    private fun bindCountSetsCompleted(channel: Channel) = with(binding) {
        when {
            channel.countAlbumSets == 0 -> {
                completedTextView.isEnabled = false
                completedTextView.setTextColor(R.color.album_text_color.asColor(completedTextView.context))
                // Each branch resets the enabled state, text color and drawables, so values from a
                // channel bound earlier do not carry over.
                completedTextView.setCompoundDrawables(null, null, null, null)
                completedTextView.text = R.string.not_started.asString(itemView.context)
                progressBar.progress = 0
                // Progress 0 with a max of 1 draws an empty track instead of using a maximum of
                // zero.
                progressBar.max = 1
                progressBar.tint((channel.highlightColor), R.color.progress_background_color.asColor(progressBar.context), R.color.progress_background_color.asColor(progressBar.context))
                progressBar.visible()
            }
            channel.countSetsCompleted == channel.countAlbumSets -> {
                // Only this branch hides the bar. The other two call visible(), so a recycled row
                // shows the bar again.
                progressBar.gone()
                completedTextView.isEnabled = true
                completedTextView.setTextColor(R.color.darkGreenColor.asColor(completedTextView.context))
                completedTextView.intrinsicDrawables(R.drawable.ic_check_circle)
                completedTextView.text = R.string.completed.asString(completedTextView.context)
            }
            else -> {
                completedTextView.isEnabled = false
                completedTextView.setTextColor(R.color.album_text_color.asColor(completedTextView.context))
                completedTextView.setCompoundDrawables(null, null, null, null)
                completedTextView.text = R.string.amount_of_sets_completed.asString(
                    completedTextView.context, channel.countSetsCompleted, channel.countAlbumSets
                )
                // When the highlight color is light, the filled part of the bar uses the channel
                // background color instead.
                val color =
                    when {
                        channel.highlightColor.isDarkColor() -> {
                            channel.highlightColor
                        }
                        else -> {
                            channel.backgroundColor
                        }
                    }
                // For 2 of 5 sets completed, the bar is two-fifths full and the text receives 2
                // and 5.
                progressBar.progress = channel.countSetsCompleted
                progressBar.max = channel.countAlbumSets

                progressBar.tint(
                    color,
                    R.color.progress_background_color.asColor(progressBar.context),
                    R.color.progress_background_color.asColor(progressBar.context)
                )
                progressBar.visible()
            }
        }
    }

    companion object {

        fun newInstance(parent: ViewGroup, onChannelClicked: (Channel) -> Unit): AlbumFavoriteChannelViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the item view itself.
            val binding =
                AlbumFavoriteChannelBinding.inflate(inflater, parent,
                    false)
            return AlbumFavoriteChannelViewHolder(onChannelClicked,
                binding)
        }
    }
}
