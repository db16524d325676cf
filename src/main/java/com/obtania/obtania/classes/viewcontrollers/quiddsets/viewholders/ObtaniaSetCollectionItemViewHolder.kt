/*
 * Recycler view holder for one item tile in a set's collection grid, built by inflating its own
 * layout into the parent. onBind stores the item's identifier and owned count in fields that
 * others can read, then loads the image and title. It shows a shimmer for shiny items and dims
 * unowned tiles, which show their position in the set instead of the count chip. A single status
 * label is chosen by testing conditions in a fixed order. Taps are passed to the adapter through a
 * weak reference.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets.viewholders

import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.chip.Chip
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsAdapter
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.enums.Enums.ObtaniaSetStatus
import com.obtania.obtania.models.ext.status
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.loadObtaniaImage
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf
import com.obtania.obtania.ui.extensions.textColor
import com.obtania.obtania.ui.extensions.backgroundColor
import com.obtania.obtania.ui.extensions.dimTextColor
import com.obtania.obtania.ui.extensions.highlightColor

import java.lang.ref.WeakReference

class ObtaniaSetCollectionItemViewHolder(parent: ViewGroup, obtaniaSetDetailsAdapter: ObtaniaSetDetailsAdapter) : RecyclerView.ViewHolder(R.layout.view_holder_quiddset_collection_item.inflate(parent)) {

    /**
     * Held weakly so the holder does not keep the adapter reachable; once the adapter is
     * collected, taps are ignored.
     */
    private val obtaniaSetDetailsAdapterWeakReference: WeakReference<ObtaniaSetDetailsAdapter> = WeakReference(obtaniaSetDetailsAdapter)

    /**
     * Each lookup uses !!, so a layout missing any of these ids throws when the holder is
     * constructed.
     */
    val obtaniaImageView: ObtaniaImageView = itemView.findViewById(R.id.obtania_imageview)!!
    private val obtaniaPositionTextView: ObtaniaTextView = itemView.findViewById(R.id.obtania_position_textview)!!
    private val obtaniaNameTextView: ObtaniaTextView = itemView.findViewById(R.id.obtania_name_textview)!!
    private val obtaniaStatusTextView: ObtaniaTextView = itemView.findViewById(R.id.obtania_status_textview)!!
    private val obtaniaCountChip: Chip = itemView.findViewById(R.id.obtania_count_chip)!!
    private val shimmerFrameLayout: ShimmerFrameLayout = itemView.findViewById(R.id.shimmer_star)!!

    /**
     * Both stay -1 until the first onBind, then hold the values from the latest bind; only this
     * class can set them.
     */
    var obtaniaId = -1
        private set
    var obtaniaOwnedCount = -1
        private set

    /**
     * The with(itemView) receiver makes setOnClickListener below apply to the whole tile.
     */
    fun onBind(obtania: Obtania, obtaniaSet: ObtaniaSet, obtaniaOwnedCount: Int) = with(itemView) {
        this@ObtaniaSetCollectionItemViewHolder.obtaniaId = obtania.identifier
        this@ObtaniaSetCollectionItemViewHolder.obtaniaOwnedCount = obtaniaOwnedCount

        obtaniaImageView.loadObtaniaImage(obtania)

        obtaniaNameTextView.apply {
            text = obtania.title
            visible()
            setTextColor(obtania.textColor)
        }

        // Visibility is set in both branches so a recycled holder does not keep the shimmer from a
        // previous item.
        if (obtania.hasShiny()) shimmerFrameLayout.visible() else shimmerFrameLayout.gone()

        setOnClickListener {
            obtaniaSetDetailsAdapterWeakReference.get()?.onObtaniaTapped(obtania)
        }

        // Ownership is decided by countPrintsOwned, while the chip shows the separately passed
        // obtaniaOwnedCount, and only when it exceeds 1.
        if (obtania.countPrintsOwned > 0) {
            obtaniaImageView.alpha = 1.0f
            // With obtaniaOwnedCount 3 the chip reads x3 and is shown; with 1 the text is set but
            // the chip stays hidden.
            obtaniaCountChip.text = "x$obtaniaOwnedCount"
            obtaniaCountChip.visibleIf({ obtaniaOwnedCount > 1 })
            obtaniaPositionTextView.gone()
        } else {
            // Unowned tiles drop to 30% alpha, and this branch resets both the chip and the
            // position text so no state from an earlier bind remains.
            obtaniaImageView.alpha = 0.3f
            obtaniaCountChip.gone()
            obtaniaPositionTextView.apply {

                // A fraction of 0.2 keeps 80% of the item's text color and mixes in 20% of its
                // background color, giving a slightly faded position number.
                setTextColor(ColorUtils.blendARGB(obtania.textColor, obtania.backgroundColor, 0.2f))
                text = obtania.positionInSet.toString()
                visible()
            }
        }

        when {
            // Branches are tried in order, so a set waiting to be awarded shows rewards pending
            // even for sold-out items, and sold out takes priority over the 500-left check.
            obtaniaSet.status == ObtaniaSetStatus.WaitingToBeAwarded -> {
                obtaniaStatusTextView.apply {
                    text = R.string.rewards_pending.asString()
                    setTextColor(obtania.dimTextColor)
                    visible()
                }
            }
            obtania.countPrintsRemaining <= 0 -> {
                obtaniaStatusTextView.apply {
                    text = R.string.obtania_status_sold_out.asString()
                    setTextColor(obtania.dimTextColor)
                    visible()
                }
            }
            // For example, 120 remaining shows the amount-left string filled with 120, in the
            // highlight color.
            obtania.countPrintsRemaining <= 500 -> {

                obtaniaStatusTextView.apply {
                    text = R.string.amount_Left.asString(obtania.countPrintsRemaining)
                    this.setTextColor(obtania.highlightColor)
                    visible()
                }
            }
            // Reached only with more than 500 remaining; 600 of 1500 gives 0.4 and shows Low
            // Stock, while 900 of 1500 gives 0.6 and falls through to else.
            obtania.countPrintsRemaining.toFloat() / obtania.countOfPrintsInCurrentEdition <= 0.5f -> {
                obtaniaStatusTextView.apply {
                    text = R.string.obtania_status_Low_Stock.asString()
                    this.setTextColor(obtania.dimTextColor)
                    visible()
                }
            }
            else -> {
                // Hiding the label here matters because a recycled holder may still show a label
                // from an earlier bind.
                obtaniaStatusTextView.gone()
            }
        }

    }

}
