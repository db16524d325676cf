/*
 * Renders one print row. onBind stores the print and sets the edition text, shiny styling, wish
 * summary, and the arrow and status state. The click listener is installed once in init and reads
 * the stored print, so a recycled holder reports whatever print was bound last. The constructor
 * flags pick between listing-creation states and plain browsing, and they never change for a
 * holder.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ViewHolderShelfieMultiplePrintsObtaniaPrintBinding
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaOnClickListener
import com.obtania.obtania.quiddcore.sources.utils.VibrationUtils
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.getPrintEditionAndNumberForObtaniaBundleViewer
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.visible

class ShelfieMultiplePrintsObtaniaPrintViewHolder(
    private val binding: ViewHolderShelfieMultiplePrintsObtaniaPrintBinding,
    private val isViewOnly: Boolean,
    private val isCreatingListing: Boolean,
    onUserSelectedPrint: (ObtaniaPrint) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            isViewOnly: Boolean,
            isCreatingListing: Boolean,
            onUserSelectedPrint: (ObtaniaPrint) -> Unit
        ): ShelfieMultiplePrintsObtaniaPrintViewHolder {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            val binding = ViewHolderShelfieMultiplePrintsObtaniaPrintBinding.inflate(
                parent.layoutInflater,
                parent,
                false
            )
            return ShelfieMultiplePrintsObtaniaPrintViewHolder(binding, isViewOnly, isCreatingListing, onUserSelectedPrint)
        }
    }

    /**
     * Stays null until the first onBind, so a click before then only vibrates and reports nothing.
     */
    private var currentObtaniaPrint: ObtaniaPrint? = null

    init {
        binding.root.setOnClickListener(ObtaniaOnClickListener {
            VibrationUtils.provideShortHapticFeedback()
            currentObtaniaPrint?.let {
                onUserSelectedPrint.invoke(it)
            }
        })
    }

    fun onBind(obtaniaPrint: ObtaniaPrint) {
        currentObtaniaPrint = obtaniaPrint

        with (binding) {
            printTextView.text = obtaniaPrint.getPrintEditionAndNumberForObtaniaBundleViewer()

            // Both branches set the color and the shimmer because holders are reused. Otherwise a
            // plain print could keep a previous shiny row's gold text and running shimmer.
            if (obtaniaPrint.shiny != null) {
                printTextView.setTextColor(R.color.metallic_gold.asColor())
                shimmerViewContainer.shimmerViewContainer.visible()
                shimmerViewContainer.shimmerViewContainer.startShimmer()
            } else {
                printTextView.setTextColor(R.color.darkTextColor.asColor())
                shimmerViewContainer.shimmerViewContainer.stopShimmer()
                shimmerViewContainer.shimmerViewContainer.gone()
            }

            if (obtaniaPrint.maxWishBid != null) {
                // A missing wish count falls back to 0, so a print with a bid but a null count
                // shows the formatted bid with a count of 0.
                wishTextView.text = R.string.Highest_bid_x_bar_Wish_count_x.asString(wishTextView.context, obtaniaPrint.maxWishBid!!.asFormattedCurrency(), obtaniaPrint.totalCountOfWishesForThisPrint ?: 0)
                wishTextView.visibility = View.VISIBLE
            } else {
                wishTextView.visibility = View.GONE
            }

            if (isCreatingListing) {
                // The warning shows only when the flag is true. Null is treated like false.
                warningTextView.visibility = if (obtaniaPrint.isChecklistQualifierItem == true) View.VISIBLE else View.GONE

                val color: Int

                // The listed check comes first, so a print that is both listed and minted shows
                // the listed label. The arrow is made invisible, keeping its space, and disabled
                // so it cannot be pressed.
                if (obtaniaPrint.isPrintListed == true) {
                    color = R.color.lightGrayColor.asColor(context)
                    statusTextView.apply {
                        visibility = View.VISIBLE
                        text = R.string.listed.asString(context)
                        nextImageView.invisible()
                        nextImageView.isEnabled = false
                    }
                } else if (obtaniaPrint.isMinted()) {
                    color = R.color.lightGrayColor.asColor(context)
                    statusTextView.apply {
                        visibility = View.VISIBLE
                        text = R.string.NFT.asString(context)
                        nextImageView.invisible()
                        nextImageView.isEnabled = false
                    }
                } else {
                    // Only prints that are neither listed nor minted get dark text and an enabled,
                    // visible arrow.
                    color = R.color.darkTextColor.asColor(context)
                    statusTextView.gone()
                    nextImageView.visible()
                    nextImageView.isEnabled = true
                }

                // Set the print and wish text colors.
                printTextView.setTextColor(color)
                wishTextView.setTextColor(color)

            } else {
                // View-only rows keep the arrow's space but hide it. The arrow is re-enabled in
                // either case in case an earlier bind disabled it.
                nextImageView.visibility = if (isViewOnly) View.INVISIBLE else View.VISIBLE
                nextImageView.isEnabled = true
            }
        }
    }
}
