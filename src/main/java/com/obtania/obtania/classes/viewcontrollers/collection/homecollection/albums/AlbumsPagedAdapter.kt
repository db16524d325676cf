/*
 * Shows album rows in a paged list, with a fixed number of loading placeholders until the first
 * list arrives. Until then, hasReceivedData is false, so the item count, view type and binding all
 * serve placeholders. The first submitList call flips it for good. After that, each item's subtype
 * picks a layout id, and that id is used as the view type. onCreateViewHolder maps the id to a
 * holder and hands it the callbacks it needs. onBindViewHolder then binds the item by holder type
 * and subtype. The diff callback emits a "placed" payload that the payload overload turns into a
 * partial bind.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shop.getConvertedData
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.realm.ObtaniaThemeColors

/**
 * Each callback is handed to the holders that need it: onTouch to most, onLongPress and
 * onDonePlacing to obtania rows, and onRankPressed to statistics rows.
 */
class AlbumsPagedAdapter(private val theme: ObtaniaThemeColors,
                         private val countPlaceHolders: Int,
                         private val productType: ObtaniaProductType,
                         private val onTouch: (albumUI: AlbumUI) -> Unit,
                         private val onLongPress: (albumUI: AlbumUI) -> Unit,
                         private val onRankPressed: (albumUIStatistics: AlbumUIStatistics) -> Unit,
                         private val onDonePlacing: () -> Unit
): PagedListAdapter<AlbumUI, RecyclerView.ViewHolder>(AlbumUIDiffItemCallback) {

    /**
     * Set once, in submitList, and never reset, so the placeholder phase happens only before the
     * first list.
     */
    private var hasReceivedData: Boolean = false

    /**
     * With countPlaceHolders = 6 and no list yet, six placeholder rows show; afterwards the count
     * is the paged list's size, which is 0 for a null list.
     */
    override fun getItemCount(): Int = if (hasReceivedData) { super.getItemCount() } else { countPlaceHolders }

    /**
     * Layout ids double as view types, so onCreateViewHolder must have a branch for every id
     * returned here.
     */
    override fun getItemViewType(position: Int): Int {
        if (!hasReceivedData) {
            return R.layout.obtania_loading_placeholder
        } else {
            return when (getItem(position)) {
                is AlbumUIStatistics -> R.layout.album_statistics_item
                is AlbumUI.AlbumsSetEmpty, is AlbumUI.AlbumsEmpty -> R.layout.albums_empty
                is AlbumUI.AlbumSet -> R.layout.album_set_item
                is AlbumUI.AlbumObtania, is AlbumUI.AlbumShiny -> R.layout.album_obtania_item
                is AlbumUIFooter -> R.layout.album_shiny_footer_tip_message
                // A null item is a position the paged list has not loaded yet, so it also gets the
                // placeholder layout.
                null -> R.layout.obtania_loading_placeholder
            }
        }
    }

    companion object {
        /**
         * Two items are the same item when their runtime classes match, and they have the same
         * contents when they are equal.
         */
        private val AlbumUIDiffItemCallback = object: DiffUtil.ItemCallback<AlbumUI>() {
            override fun areContentsTheSame(oldAlbumItem: AlbumUI, newAlbumItem: AlbumUI): Boolean {
                return oldAlbumItem == newAlbumItem
            }

            override fun areItemsTheSame(oldAlbumItem: AlbumUI, newAlbumItem: AlbumUI): Boolean {
                // Because only the class is compared, two different AlbumObtania entries count as
                // the same item, and a difference between them is reported as a change rather than
                // a removal plus an insertion.
                return oldAlbumItem::class == newAlbumItem::class
            }

            override fun getChangePayload(oldItem: AlbumUI, newItem: AlbumUI): Any? {
                return when(oldItem) {
                    is AlbumUI.AlbumObtania -> {
                        // A obtania going from pending placement to placed gets the "placed"
                        // payload, so the partial bind can animate it instead of fully rebinding.
                        if (newItem is AlbumUI.AlbumObtania && oldItem.obtania.isPendingPlacement && !newItem.obtania.isPendingPlacement) {
                            "placed"
                        } else {
                            // The default payload is null, which makes the adapter do a full
                            // rebind through the two-argument onBindViewHolder.
                            super.getChangePayload(oldItem, newItem)
                        }
                    }

                    else -> super.getChangePayload(oldItem, newItem)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.obtania_loading_placeholder -> AlbumItemPlaceholderViewHolder.newInstance(parent, theme)
            R.layout.album_obtania_item -> AlbumObtaniaItemViewHolder.newInstance(parent, productType, theme, onTouch, onLongPress, onDonePlacing)
            R.layout.albums_empty -> AlbumsEmptyItemViewHolder.newInstance(parent, theme)
            R.layout.album_set_item -> AlbumSetItemViewHolder.newInstance(parent, theme, onTouch)
            R.layout.album_shiny_footer_tip_message -> AlbumFooterViewHolder.newInstance(parent, theme, onTouch)
            R.layout.album_statistics_item -> AlbumStatisticsItemViewHolder.newInstance(parent, theme, onTouch, onRankPressed)
            else -> throw IllegalStateException("Invalid view holder id")
        }
    }

    /**
     * The flag must be set before notifying the removal, so that getItemCount already reports the
     * paged count (0 with no list) and matches the removal of countPlaceHolders rows. For example,
     * 6 placeholders are removed, the count drops to 0, and super.submitList then inserts, say, 20
     * rows.
     */
    override fun submitList(pagedList: PagedList<AlbumUI>?) {
        if (!hasReceivedData) {
            hasReceivedData = true
            notifyItemRangeRemoved(0, countPlaceHolders)
        }

        super.submitList(pagedList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows have no data to bind.
        if (!hasReceivedData) { return }

        when(holder) {
            is AlbumSetItemViewHolder -> {
                // Ok since the viewType matches the viewHolder
                val album = getItem(position)?.getConvertedData() as AlbumUI.AlbumSet?
                holder.onBind(album)
            }
            is AlbumsEmptyItemViewHolder -> {
                // The item's subtype picks the matching onBind overload; any other item, including
                // null, leaves the holder as it is.
                when (val album = getItem(position)) {
                    is AlbumUI.AlbumsSetEmpty -> holder.onBind(album)
                    is AlbumUI.AlbumsEmpty -> holder.onBind(album)
                    else -> {}
                }
            }
            is AlbumObtaniaItemViewHolder -> {
                when (val album = getItem(position)) {
                    is AlbumUI.AlbumShiny -> holder.onBind(album)
                    is AlbumUI.AlbumObtania -> holder.onBind(album)
                    else -> {}
                }
            }
            is AlbumStatisticsItemViewHolder -> {
                // Each statistics subtype has its own bind method on the shared holder: awards,
                // set and obtania lists.
                when (val album = getItem(position)) {
                    is AlbumUIStatistics.AlbumAwardsListStatistics -> {
                        holder.onBindChannel(album)
                    }
                    is AlbumUIStatistics.AlbumSetListStatistics -> {
                        holder.onBindSet(album)
                    }
                    is AlbumUIStatistics.AlbumObtaniaListStatistics -> {
                        holder.onBindObtania(album)
                    }
                    else -> {}
                }
            }
            is AlbumFooterViewHolder -> {
                when (val album = getItem(position)) {
                    is AlbumUIFooter.AlbumAwardsTipFooterMessage -> {
                        holder.onBind(album)
                    }
                    is AlbumUIFooter.AlbumShiniesTipFooterMessage -> {
                        holder.onBind(album)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, super routes to the two-argument onBindViewHolder for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read and matched against the string emitted by
            // getChangePayload.
            when(payloads.first()) {
                "placed" -> {
                    when (holder) {
                        is AlbumObtaniaItemViewHolder -> { // <-- Ok since the viewType matches the viewHolder
                            // A null item returns without touching the holder; only an
                            // AlbumObtania reaches onPlacedInAlbum.
                            when (val albumUI = getItem(position)) {
                                is AlbumUI.AlbumObtania -> holder.onPlacedInAlbum(albumUI)
                                null -> { return }
                                else -> {
                                    // do nothing
                                }
                            }
                        }
                        else -> super.onBindViewHolder(holder, position, payloads)
                    }
                }
            }
        }
    }
}
