/*
 * A list adapter for the albums page. Each AlbumChannelListUI subclass maps to a layout id that
 * serves as its view type. The matching view holder is created with the relevant callbacks. The
 * item is narrowed with getConvertedData when bound. List updates are diffed with DIFFER.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.GeneralViewHolder
import com.obtania.obtania.classes.viewcontrollers.shop.getConvertedData
import com.obtania.obtania.models.realm.Channel

class AlbumChannelFragmentAdapter(
    private val onManagePressed: () -> Unit,
    private val onChannelClicked: (Channel) -> Unit,
    private val onShopPressed: () -> Unit,
    private val onListingsPressed: () -> Unit
): ListAdapter<AlbumChannelListUI, RecyclerView.ViewHolder>(DIFFER) {

    /**
     * Layout ids serve as view types, so every id returned here needs a branch in
     * onCreateViewHolder. Any other subclass gets the base value, which matches no layout branch
     * there and ends in the exception.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is AlbumChannelListUI.Header -> R.layout.album_header_item
        is AlbumChannelListUI.FavoriteChannel -> R.layout.album_favorite_channel
        is AlbumChannelListUI.AlsoCollectingChannel -> R.layout.album_also_collecting_channel
        is AlbumChannelListUI.EmptyFavoriteChannel -> R.layout.albums_channel_list_empty
        else -> super.getItemViewType(position)
    }

    /**
     * Only these three holder types receive data; empty-state and general holders are left unbound
     * here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AlbumHeaderViewHolder -> holder.onBind(getItem(position).getConvertedData())
            is AlbumFavoriteChannelViewHolder -> holder.onBind(getItem(position).getConvertedData())
            is AlbumAlsoCollectingChannelViewHolder -> holder.onBind(getItem(position).getConvertedData())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.general_viewholder_layout -> GeneralViewHolder.newInstance(parent)
            R.layout.album_header_item -> AlbumHeaderViewHolder.newInstance(parent, onManagePressed)
            R.layout.album_favorite_channel -> AlbumFavoriteChannelViewHolder.newInstance(parent, onChannelClicked)
            R.layout.album_also_collecting_channel -> AlbumAlsoCollectingChannelViewHolder.newInstance(parent, onChannelClicked)
            // The empty state gets the shop and listings callbacks, while header rows get
            // onManagePressed and both channel row types share onChannelClicked.
            R.layout.albums_channel_list_empty -> AlbumEmptyViewHolder.newInstance(parent, onShopPressed, onListingsPressed)
            else -> throw IllegalStateException("Illegal view type")
        }
    }
}
