/*
 * Binds one sort-or-filter row of a RecyclerView and reports taps on it. The holder keeps
 * whichever item was last bound, and the click listener set up at construction reads it when the
 * tap happens, so a recycled row always reports its current item. bind picks a title per item
 * subtype, hides the divider line and shows the check mark only for checked items.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ItemRowListingsSortOrFilterBinding
import com.obtania.obtania.ui.extensions.getContext
import com.obtania.obtania.ui.extensions.getLayoutInflater
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.enums.getTitleResId

class FilterViewHolder(private val binding: ItemRowListingsSortOrFilterBinding, private val onClick: (SortAndFilterUI) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The listener is attached once, but it reads boundItem only on each tap, so rebinding needs
     * no new listener; a tap while nothing is bound does nothing.
     */
    init {
        itemView.setOnClickListener {
            boundItem?.let { currentItem ->
                onClick(currentItem)
            }
        }
    }

    private var boundItem: SortAndFilterUI? = null

    companion object {
        /**
         * Inflates the row with attachToParent false because the RecyclerView attaches the
         * returned holder's view itself.
         */
        fun newInstance(parent: ViewGroup, onClick: (SortAndFilterUI) -> Unit): FilterViewHolder {
            val binding = ItemRowListingsSortOrFilterBinding.inflate(parent.getLayoutInflater(), parent, false)
            return FilterViewHolder(binding, onClick)
        }
    }

    fun bind(item: SortAndFilterUI?) {
        // Stored before the null check, so binding null also clears the click target instead of
        // leaving the previous item tappable.
        boundItem = item
        item ?: return

        binding.apply {
            // Every branch does the same three things: it sets the title, hides lineView, and sets
            // the check mark to VISIBLE when isChecked is true and GONE otherwise. Only the title
            // source differs between branches.
            when (item) {
                is SortAndFilterUI.SortAndFilterListingSortField -> {
                    titleTextview.text = item.type.getTitleResId().asString(this@FilterViewHolder.getContext())
                    lineView.gone()
                    checkImageview.visibility = if (item.isChecked) View.VISIBLE else View.GONE
                }
                is SortAndFilterUI.SortAndFilterAlbumSortField -> {
                    titleTextview.text = item.type.getTitleResId().asString(this@FilterViewHolder.getContext())
                    lineView.gone()
                    checkImageview.visibility = if (item.isChecked) View.VISIBLE else View.GONE
                }
                is SortAndFilterUI.SortAndFilterMyCollectionField -> {
                    titleTextview.text = item.myCollectionType.getTitleResId().asString(this@FilterViewHolder.getContext())
                    lineView.gone()
                    checkImageview.visibility = if (item.isChecked) View.VISIBLE else View.GONE
                }
                is SortAndFilterUI.SortAndFilterChannelField -> {
                    // Channel filters already carry display text, so no string resource lookup is
                    // needed.
                    titleTextview.text = item.channelFilter.title
                    lineView.gone()
                    checkImageview.visibility = if (item.isChecked) View.VISIBLE else View.GONE
                }
                is SortAndFilterUI.SortAndFilterEditionField -> {
                    // The highest edition bucket also covers all editions above it
                    titleTextview.text = if (item.edition == 4) {
                        // For example, edition 4 shows its ordinal string followed by "+", while
                        // editions 1 to 3 show the plain ordinal.
                        item.edition.asOrdinalString() + "+"
                    } else {
                        item.edition.asOrdinalString()
                    }

                    lineView.gone()
                    checkImageview.visibility = if (item.isChecked) View.VISIBLE else View.GONE
                }
                else -> {
                    // Any SortAndFilterUI subtype without a branch here crashes at bind time
                    // rather than showing a blank row.
                    throw IllegalStateException("You forgot one $item")
                }
            }
        }
    }
}
