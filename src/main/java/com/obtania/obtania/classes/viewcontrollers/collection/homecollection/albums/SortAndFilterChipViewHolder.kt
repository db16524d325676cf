/*
 * Shows one active sort or filter choice as a chip and reports when its close icon is tapped.
 * newInstance inflates the layout and builds the holder. The constructor wires the listeners once,
 * and bind runs each time the holder is reused. Both listeners and bind share boundItem, so a
 * close tap always reports whatever was bound last. The chip's label comes from a string resource
 * for typed rows, from the filter's own title for filter rows, or from an ordinal form for edition
 * rows.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterAlbumSortField
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterAvailabilityRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterChannelRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterEditionRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterFollowingRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterListingSortField
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterMintTypeRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterMyCollectionTypeRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterProductTypeRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterObtaniaRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterSetCompletionRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterSetRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterSetTypeRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterShinyTypeRow
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI.SortAndFilterWishRow
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.FilterChipBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.enums.titleResId
import com.obtania.obtania.ui.extensions.layoutInflater

class SortAndFilterChipViewHolder(private val binding: FilterChipBinding, onClick: (SortAndFilterChipUI) -> Unit) : RecyclerView.ViewHolder(binding.root) {
  /**
   * Holds the item from the latest bind. The close-icon listener is set up only once, so it reads
   * this field to report the current item after the holder is recycled.
   */
  private var boundItem: SortAndFilterChipUI? = null

  init {
    // An empty listener makes the whole row clickable but does nothing on a tap. Only the close
    // icon calls back.
    itemView.setOnClickListener { }
    // When nothing is bound, or bind last received null, the tap is ignored and onClick is not
    // called.
    binding.chip.setOnCloseIconClickListener { boundItem?.let(onClick) }
  }

  /**
   * boundItem is assigned before the null check. A null bind therefore clears the old item and
   * silences the close icon, but the chip keeps its previous text.
   */
  fun bind(newItem: SortAndFilterChipUI?) {
    boundItem = newItem
    newItem ?: return

    // Rows carrying a type show that type's title resource. Channel, obtania and set rows show the
    // filter's title as is. Wish rows insert the filter title into a formatted string resource.
    binding.chip.text = when (newItem) {
      is SortAndFilterProductTypeRow -> newItem.type.titleResId.asString(context)
      is SortAndFilterSetTypeRow -> newItem.type.titleResId.asString(context)
      is SortAndFilterMintTypeRow -> newItem.type.titleResId.asString(context)
      is SortAndFilterShinyTypeRow -> newItem.type.titleResId.asString(context)
      is SortAndFilterSetCompletionRow -> newItem.type.titleResId.asString(context)
      is SortAndFilterAlbumSortField -> newItem.type.titleResId.asString(context)
      is SortAndFilterFollowingRow -> newItem.type.titleResId.asString(context)
      is SortAndFilterListingSortField -> newItem.type.titleResId.asString(context)
      is SortAndFilterAvailabilityRow -> newItem.type.titleResId.asString(context)
      is SortAndFilterMyCollectionTypeRow -> newItem.type.titleResId.asString(context)
      is SortAndFilterChannelRow -> newItem.filter.title
      is SortAndFilterObtaniaRow -> newItem.filter.title
      is SortAndFilterWishRow -> R.string.wish_obtania_name.asString(context, newItem.filter.title)
      is SortAndFilterSetRow -> newItem.filter.title
      is SortAndFilterEditionRow -> when {
        // Only edition 4 gets a trailing "+" after its ordinal form. Edition 3, for example, shows
        // just its ordinal form.
        newItem.edition == 4 -> newItem.edition.asOrdinalString() + "+"
        else -> newItem.edition.asOrdinalString()
      }
    }
  }

  companion object {
    fun newInstance(parent: ViewGroup, onClick: (SortAndFilterChipUI) -> Unit): SortAndFilterChipViewHolder {
      // attachToRoot is false because RecyclerView attaches item views itself.
      val binding = FilterChipBinding.inflate(parent.layoutInflater, parent, false)

      return SortAndFilterChipViewHolder(binding, onClick)
    }
  }
}
