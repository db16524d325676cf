/*
 * Renders one channel filter chip: a thumbnail tinted with the channel's background color and
 * loaded through the Glide wrapper, plus an underline in the color given at construction.
 * Selection shows as underline visibility and thumbnail opacity. onBind does a full bind and ends
 * by applying the selection state, while updateSelectedState can be called alone to refresh only
 * that state. Clicks send the holder's adapter position to the supplied callback, which decides
 * what a click means.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.databinding.ItemQboardChannelFilterBinding
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.visibleIf

class ChannelFilterItemViewHolder(private val binding: ItemQboardChannelFilterBinding, color: Int, onClick: (Int) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener {
            // The position is read when the click happens rather than captured at bind time, so
            // the callback gets the item's current place in the adapter.
            onClick(adapterPosition)
        }
        // The underline color is the same for every item, so it is set once per holder instead of
        // on each bind.
        binding.underlineView.setBackgroundColor(color)
    }

    fun onBind(selectableChannel: SelectableChannel) {
        val thumb = binding.thumbnailImageview
        thumb.setBackgroundColor(selectableChannel.channel.backgroundColor)
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(thumb, UrlHelper.ImageCategory.Channel, selectableChannel.channel.imageName1x1,
            ImageSizesUtils.GetDefaultChannelThumbnailWidth())
        updateSelectedState(selectableChannel)
    }

    fun updateSelectedState(selectableChannel: SelectableChannel) {
        binding.underlineView.visibleIf(selectableChannel.isSelected)
        // Unselected thumbnails are dimmed to 70% opacity and selected ones are fully opaque.
        binding.thumbnailImageview.alpha = if (selectableChannel.isSelected) 1.0f else 0.7f

    }

    companion object {
        fun newInstance(viewGroup: ViewGroup, color: Int, onClick: (Int) -> Unit) = ChannelFilterItemViewHolder(
            ItemQboardChannelFilterBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false),
            color,
            onClick
        )
    }

}
