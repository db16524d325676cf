/*
 * Shows WishlistUI rows in a RecyclerView, with a fixed number of loading placeholders until the
 * first list is submitted. Until then, item count, view type and binding all answer from the
 * placeholder state rather than the backing list. After that, rows are diffed through
 * WishlistUI.differ and mapped by subtype to a small row holder or an empty-state holder. The
 * three click callbacks are handed to each row holder it creates.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.wishlist

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ObtaniaLoadingPlaceholder
import com.obtania.obtania.classes.viewcontrollers.users.profile.WishlistEmptyViewHolder
import com.obtania.obtania.classes.viewcontrollers.users.profile.WishlistSmallRowViewHolder
import com.obtania.obtania.models.realm.Wishlist

class WishlistBottomSheetAdapter(
  private val countPlaceHolders: Int = 9,
  private val onItemClicked : (Wishlist) -> Unit,
  private val onEditClicked : (wish: Wishlist) -> Unit,
  private val onDeleteClicked : (wish: Wishlist) -> Unit
) : ListAdapter<WishlistUI, RecyclerView.ViewHolder>(WishlistUI.differ) {

  /**
   * Flips to true on the first submitList call, even for a null list, and never resets; every
   * override branches on it.
   */
  private var hasReceivedData = false

  override fun getItemCount(): Int {
    // With the default of 9, an adapter that has no data yet reports 9 rows, all placeholders.
    return if (!hasReceivedData) countPlaceHolders else super.getItemCount()
  }

  override fun getItemViewType(position: Int): Int {
    if (!hasReceivedData)  return R.layout.obtania_loading_placeholder

    // Both item subtypes share one row layout, and empty and error rows share the empty layout;
    // the layout id doubles as the view type that onCreateViewHolder switches on.
    return when (getItem(position)) {
      is WishlistUI.WishlistItem -> R.layout.small_wishlist_row
      is WishlistUI.WishlistItemCondensed -> R.layout.small_wishlist_row
      is WishlistUI.EmptyResults -> R.layout.top_sold_empty
      is WishlistUI.NetworkErrorRow -> R.layout.top_sold_empty
      else -> R.layout.small_wishlist_row
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Placeholder holders are never bound.
    if (!hasReceivedData) return

    when (holder) {
      is WishlistSmallRowViewHolder -> {
        holder.onBind(getItem(position))
      }
      is WishlistEmptyViewHolder -> {
        holder.onBind(getItem(position))
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      R.layout.obtania_loading_placeholder -> ObtaniaLoadingPlaceholder.newInstance(parent)
      R.layout.small_wishlist_row -> WishlistSmallRowViewHolder.newInstance(parent, onItemClicked, onEditClicked, onDeleteClicked)
      R.layout.top_sold_empty -> WishlistEmptyViewHolder.newInstance(parent)
      else -> throw IllegalStateException("pls")
    }
  }

  override fun submitList(list: List<WishlistUI>?) {
    if (!hasReceivedData) {
      hasReceivedData = true
      // Tells the RecyclerView the placeholder rows are gone before the real list is diffed in, so
      // the count it holds matches the adapter's empty list; without it the view would still
      // expect the placeholder rows.
      notifyItemRangeRemoved(0, countPlaceHolders)
    }
    super.submitList(list)
  }
}
