/*
 * Provides the view holder for the album channel list's empty state. Its two buttons forward to
 * caller-supplied shop and listings callbacks. newInstance inflates the layout and builds the
 * holder, so adapters only pass the parent and the callbacks.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.AlbumsChannelListEmptyBinding

class AlbumEmptyViewHolder(
    private val onShopPressed: () -> Unit,
    private val onListingsPressed: () -> Unit,
    private val binding: AlbumsChannelListEmptyBinding,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The listeners are attached once per holder, so binding it again needs no extra setup.
     */
    init {
        binding.shopButton.setOnClickListener { onShopPressed() }
        binding.listingButton.setOnClickListener { onListingsPressed() }

    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            onShopPressed: () -> Unit,
            onListingsPressed: () -> Unit,
        ): AlbumEmptyViewHolder {
            val binding = AlbumsChannelListEmptyBinding
                .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

            return AlbumEmptyViewHolder(
                onShopPressed,
                onListingsPressed,
                binding,
            )
        }
    }
}
