/*
 * Renders one row of a sort-and-filter list from a SortAndFilterUI item. A header shows only its
 * title, while every other handled variant shows a title, a description and a divider line. The
 * holder keeps the last bound item, so the single click listener set in init always reports
 * whichever item is bound now, even after RecyclerView recycles the holder. Holders are built
 * through newInstance, which inflates the row layout without attaching it.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ItemRowListingsSortOrFilterHeaderBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.enums.getTitleResId

class SortAndFilterViewHolder(private val binding: ItemRowListingsSortOrFilterHeaderBinding, onClick: (SortAndFilterUI) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Replaced on every bind. It is null before the first bind or after bind(null), and while it
     * is null, clicks are ignored.
     */
    private var boundItem: SortAndFilterUI? = null

    init {
        // The listener is registered once per holder, not once per bind. It reads boundItem when
        // the click happens, so it always passes the item from the most recent bind.
        itemView.setOnClickListener {
            boundItem?.let(onClick)
        }
    }

    fun bind(boundItem: SortAndFilterUI?) {
        this.boundItem = boundItem
        // A null item is stored, which stops clicks, but the views keep whatever the previous bind
        // put there.
        this.boundItem ?: return
        // Each branch sets the visibility of the description and the line explicitly. A recycled
        // holder may last have shown a header, where both were hidden. Any variant not listed here
        // throws when it is bound.
        when (boundItem) {
            is SortAndFilterUI.SortAndFilterHeader -> {
                binding.titleTextview.text = boundItem.titleResId.asString(itemView.context)
                binding.descriptionTextview.gone()
                binding.lineView.gone()
            }
            is SortAndFilterUI.SortAndFilterProductTypeRow -> {
                binding.titleTextview.text = boundItem.titleResId.asString(itemView.context)
                // An Unknown product type shows the R.string.All text instead of the type's own
                // title. Any other type shows the title from getTitleResId.
                binding.descriptionTextview.text = if (boundItem.type == Enums.ObtaniaProductType.Unknown) {
                    R.string.All.asString(itemView.context)
                } else {
                    boundItem.type.getTitleResId().asString(itemView.context)
                }
                binding.descriptionTextview.visible()
                binding.lineView.visible()
            }
            is SortAndFilterUI.SortAndFilterSetTypeRow -> {
                binding.titleTextview.text = boundItem.titleResId.asString(itemView.context)
                // Same rule as product types: Unknown shows the R.string.All text, and any other
                // set type shows its own title.
                binding.descriptionTextview.text = if (boundItem.type == Enums.ObtaniaSetType.Unknown) {
                    R.string.All.asString(itemView.context)
                } else {
                    boundItem.type.getTitleResId().asString(itemView.context)
                }
                binding.descriptionTextview.visible()
                binding.lineView.visible()
            }
            is SortAndFilterUI.SortAndFilterMintTypeRow -> {
                binding.titleTextview.text = boundItem.titleResId.asString(itemView.context)
                // Mint, shiny, completion, availability and following rows have no Unknown special
                // case. Their description always comes from the type's title resource.
                binding.descriptionTextview.text = boundItem.type.getTitleResId().asString(itemView.context)
                binding.descriptionTextview.visible()
                binding.lineView.visible()
            }
            is SortAndFilterUI.SortAndFilterShinyTypeRow -> {
                binding.titleTextview.text = boundItem.titleResId.asString(itemView.context)
                binding.descriptionTextview.text = boundItem.type.getTitleResId().asString(itemView.context)
                binding.descriptionTextview.visible()
                binding.lineView.visible()
            }
            is SortAndFilterUI.SortAndFilterSetCompletionRow -> {
                binding.titleTextview.text = boundItem.titleResId.asString(itemView.context)
                binding.descriptionTextview.text = boundItem.type.getTitleResId().asString(itemView.context)
                binding.descriptionTextview.visible()
                binding.lineView.visible()
            }
            is SortAndFilterUI.SortAndFilterAvailabilityTypeRow -> {
                binding.titleTextview.text = boundItem.titleResId.asString(itemView.context)
                binding.descriptionTextview.text = boundItem.type.getTitleResId().asString(itemView.context)
                binding.descriptionTextview.visible()
                binding.lineView.visible()
            }
            is SortAndFilterUI.SortAndFilterFollowingTypeRow -> {
                binding.titleTextview.text = boundItem.titleResId.asString(itemView.context)
                binding.descriptionTextview.text = boundItem.type.getTitleResId().asString(itemView.context)
                binding.descriptionTextview.visible()
                binding.lineView.visible()
            }
            is SortAndFilterUI.SortAndFilterChannelListRow -> {
                binding.titleTextview.text = boundItem.titleResId.asString(itemView.context)
                // Channel, edition and my-collection list rows show the titles value as it is,
                // with no resource lookup.
                binding.descriptionTextview.text = boundItem.titles
                binding.descriptionTextview.visible()
                binding.lineView.visible()
            }
            is SortAndFilterUI.SortAndFilterEditionListRow -> {
                binding.titleTextview.text = boundItem.titleResId.asString(itemView.context)
                binding.descriptionTextview.text = boundItem.titles
                binding.descriptionTextview.visible()
                binding.lineView.visible()
            }
            is SortAndFilterUI.SortAndFilterMyCollectionListRow -> {
                binding.titleTextview.text = boundItem.titleResId.asString(itemView.context)
                binding.descriptionTextview.text = boundItem.titles
                binding.descriptionTextview.visible()
                binding.lineView.visible()
            }
            else -> throw IllegalStateException("You forgot one")
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false, because RecyclerView attaches the row itself. onClick
         * is passed to the holder's single listener.
         */
        fun newInstance(parent: ViewGroup, onClick: (SortAndFilterUI) -> Unit): SortAndFilterViewHolder {
            return SortAndFilterViewHolder(ItemRowListingsSortOrFilterHeaderBinding.inflate(parent.layoutInflater, parent, false), onClick)
        }
    }
}
