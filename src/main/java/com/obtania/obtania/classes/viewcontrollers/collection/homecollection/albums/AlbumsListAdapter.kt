/*
 * Drives a RecyclerView of album rows: sets, obtanias, shinies, statistics, empty states and
 * footers. Each row maps to a layout id, and that id is also its view type. Until the first
 * submitList call, the adapter reports countPlaceHolders loading placeholders and binds nothing.
 * submitList then flips hasReceivedData and removes those placeholders before ListAdapter diffs
 * the real list. Touches, long presses, rank taps and placement completion reach the holders
 * through the constructor callbacks.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shop.getConvertedData
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.ObtaniaThemeColors

class AlbumsListAdapter(
    private val theme: ObtaniaThemeColors,
    private val countPlaceHolders: Int,
    private val productType: Enums.ObtaniaProductType,
    private val onTouch: (item: AlbumUI) -> Unit,
    private val onLongPress: (item: AlbumUI) -> Unit,
    private val onRankPressed: (item: AlbumUIStatistics) -> Unit,
    private val onDonePlacing: () -> Unit,
) : ListAdapter<AlbumUI, RecyclerView.ViewHolder>(object: DiffUtil.ItemCallback<AlbumUI>() {
    /**
     * Identity is only the row's class. Two different rows of the same type at matched positions
     * count as one item whose contents changed, and they then go through areContentsTheSame and
     * getChangePayload.
     */
    override fun areItemsTheSame(oldItem: AlbumUI, newItem: AlbumUI): Boolean =oldItem::class == newItem::class

    /**
     * Relies on the rows' equals; for the data-class statistics rows this compares property by
     * property.
     */
    override fun areContentsTheSame(oldItem: AlbumUI, newItem: AlbumUI): Boolean = oldItem == newItem

    // A obtania that just left the pending-placement state gets a "placed" payload for a partial rebind
    override fun getChangePayload(oldItem: AlbumUI, newItem: AlbumUI): Any? {
        return when (oldItem) {
            is AlbumUI.AlbumObtania -> {
                // For example, an old row pending placement and a new obtania row no longer
                // pending yields "placed". Any other pair falls back to the default payload, which
                // is null.
                return if (newItem is AlbumUI.AlbumObtania && oldItem.obtania.isPendingPlacement && newItem.obtania.isPendingPlacement.not()) "placed" else super.getChangePayload(
                    oldItem,
                    newItem
                )
            }
            else -> super.getChangePayload(oldItem, newItem)
        }
    }
}) {
    // Stays false until the first submitList, and gates item count, view type and binding so the
    // placeholders show while loading.
    private var hasReceivedData = false

    companion object {}

    // Before data arrives, countPlaceHolders = 6 yields six placeholder rows regardless of the
    // backing list.
    override fun getItemCount(): Int = if (hasReceivedData) super.getItemCount() else countPlaceHolders

    override fun getItemViewType(position: Int): Int {
        if (hasReceivedData.not()) return R.layout.obtania_loading_placeholder
        return when (val item = getItem(position)) {
            is AlbumUI.AlbumSet -> R.layout.album_set_item
            is AlbumUI.AlbumObtania -> R.layout.album_obtania_item
            is AlbumUI.AlbumsEmpty,
            is AlbumUI.AlbumsSetEmpty -> R.layout.albums_empty
            is AlbumUIStatistics -> R.layout.album_statistics_item
            null -> super.getItemViewType(position)
            is AlbumUI.AlbumShiny -> R.layout.album_obtania_item
            is AlbumUIFooter -> R.layout.album_shiny_footer_tip_message
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, the base class routes to the two-argument onBindViewHolder for a full
        // bind.
        if(payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if(payloads.first() == "placed") {
            if(holder is AlbumObtaniaItemViewHolder) {
                // A placed obtania row gets a partial update instead of a full rebind.
                val item = getItem(position) ?: return
                if(item is AlbumUI.AlbumObtania) {
                    holder.onPlacedInAlbum(item)

                }
            } else super.onBindViewHolder(holder, position, payloads)
        }
    }

    // viewType values are the layout ids returned by getItemViewType, so every branch here must
    // match one there; an unknown id throws.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            R.layout.album_set_item -> {
                AlbumSetItemViewHolder.newInstance(parent, theme, onTouch)
            }

            R.layout.obtania_loading_placeholder -> {
                AlbumItemPlaceholderViewHolder.newInstance(parent, theme)
            }
            R.layout.albums_empty -> {
                AlbumsEmptyItemViewHolder.newInstance(parent, theme)
            }

            R.layout.album_statistics_item -> {
                AlbumStatisticsItemViewHolder.newInstance(parent, theme,onTouch, onRankPressed)
            }
            R.layout.album_shiny_footer_tip_message -> {
                AlbumFooterViewHolder.newInstance(parent, theme, onTouch)
            }
            R.layout.album_obtania_item -> AlbumObtaniaItemViewHolder.newInstance(parent, productType, theme, onTouch, onLongPress, onDonePlacing = onDonePlacing)
            else -> throw IllegalStateException("Invalid view holder id")
        }
    }

    // The removal is announced before the base class dispatches the new list, which keeps
    // RecyclerView's count in step with getItemCount changing from countPlaceHolders to the list
    // size.
    override fun submitList(list: MutableList<AlbumUI>?) {
        if (!hasReceivedData) {
            hasReceivedData = true
            notifyItemRangeRemoved(0, countPlaceHolders)
        }
        super.submitList(list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Placeholder rows have nothing to bind.
        if (!hasReceivedData) {
            return
        }

        if (holder is AlbumSetItemViewHolder) {
            val item = getItem(position)
            // Unlike the other branches, a null item is not skipped; it reaches onBind as null.
            holder.onBind(item?.getConvertedData<AlbumUI.AlbumSet>())
        } else if (holder is AlbumsEmptyItemViewHolder) {
            val item = getItem(position) ?: return
            if (item is AlbumUI.AlbumsSetEmpty) {
                holder.onBind(item)
            } else if (item is AlbumUI.AlbumsEmpty) {
                holder.onBind(item)
            }
        } else if (holder is AlbumObtaniaItemViewHolder) {
            val item = getItem(position) ?: return
            // The shiny case is checked before the obtania case; both use the same holder and
            // layout.
            if (item is AlbumUI.AlbumShiny) {
                holder.onBind(item)
            } else if (item is AlbumUI.AlbumObtania) {
                holder.onBind(item)
            }
        } else if (holder is AlbumStatisticsItemViewHolder) {
            val item = getItem(position) ?: return
            // Each statistics row kind has its own bind method; the awards row is bound through
            // onBindChannel.
            when (item) {
                is AlbumUIStatistics.AlbumAwardsListStatistics -> {
                    holder.onBindChannel(item)
                }
                is AlbumUIStatistics.AlbumObtaniaListStatistics -> {
                    holder.onBindObtania(item)
                }
                is AlbumUIStatistics.AlbumSetListStatistics -> {
                    holder.onBindSet(item)
                }

                else -> {}
            }
        } else if (holder is AlbumFooterViewHolder) {
            val item = getItem(position)
            // Footer rows of any other kind are left unbound.
            when (item) {
                is AlbumUIFooter.AlbumAwardsTipFooterMessage -> holder.onBind(item)
                is AlbumUIFooter.AlbumShiniesTipFooterMessage -> holder.onBind(item)
                else -> {}
            }
        }
    }
}
