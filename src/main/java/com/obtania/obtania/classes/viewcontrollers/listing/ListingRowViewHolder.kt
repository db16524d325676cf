/*
 * Binds one listing post into a recycler row, showing its edition and print line, a cash or coin
 * price, a sold or own-listing label, the lower chip and a tint for the print being viewed. A
 * factory inflates the row binding and passes in a shared coin drawable, its padding and a tap
 * callback. The holder keeps the last bound post so that the click listener, set once in init, can
 * pass it to the callback. Taps before the first onBind do nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsUI
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.databinding.ItemListingRowBinding
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.visible

class ListingRowViewHolder(
    private val binding: ItemListingRowBinding,
    private val smallCoinDrawable: Drawable,
    private val drawablePadding: Int,
    private val onPostSelected: (BasicPost) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until onBind runs; each later bind replaces it.
     */
    private var attachedBasicPost: BasicPost? = null

    init {
        binding.root.setOnClickListener {
            attachedBasicPost?.let(onPostSelected)
        }
        // Set once here, since every row uses the same padding.
        binding.priceTextView.compoundDrawablePadding = drawablePadding
    }

    // The chip shows when the user's most valuable print ranks above the listed one (by edition, then print number).
    private fun shouldShowLowerChip(listingItemWithMostValuablePrint: ListingsUI.ListingItemWithMostValuablePrint): Boolean {
        val listing = listingItemWithMostValuablePrint.post.listing ?: return false
        val printInfo = listingItemWithMostValuablePrint.printInfo
        // A value of -1 marks print info that is absent, so no chip is shown.
        if (printInfo.printEdition == -1 || printInfo.printNumber == -1L) return false
        // For example, print edition 2 against listing edition 1 gives true. Same edition with
        // print number 5 against 12 gives false, and equal values give false.
        return when {
            printInfo.printEdition != listing.edition -> printInfo.printEdition > listing.edition
            printInfo.printNumber != listing.printNumber -> printInfo.printNumber > listing.printNumber
            else -> false
        }
    }

    fun onBind(item: ListingsUI.ListingItemWithMostValuablePrint) {
        // Set before the null check, so a tap on a row whose post has no listing passes that
        // post, not the one an earlier bind left.
        attachedBasicPost = item.post
        // Without a listing the views keep whatever an earlier bind set, because nothing below
        // runs.
        val listing = item.post.listing ?: return

        binding.run {
            infoTextView.visible()
            infoTextView.text = ResourceManager.getResourceString(
                R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL,
                listing.edition.asOrdinalString(),
                listing.printNumber.asCommaString(),
                listing.printTotal.asCommaString()
            )

            shimmerStar.shimmerViewContainer.isVisible = listing.isShinyListing()

            priceTextView.run {

                // Clearing the drawable matters because the holder is reused, and a coin icon from
                // an earlier coin row would otherwise stay.
                if (listing.isCashListing()) {
                    intrinsicDrawables(null)
                    text = listing.cashPrice.asFormattedCurrency()
                } else {
                    intrinsicDrawables(
                        smallCoinDrawable
                    )
                    text = listing.coins.asCommaString()
                }
            }

            myListingTextView.let {
                // Sold out is checked first, so the user's own sold-out listing shows the
                // purchased label.
                it.visibility = when {
                    listing.isSoldOut() -> {
                        myListingTextView.text =
                            R.string.paren_purchased_paren.asString(context)
                        View.VISIBLE
                    }
                    item.post.userId == item.localUserId -> {
                        myListingTextView.text =
                            R.string.paren_my_listing_paren.asString(context)
                        View.VISIBLE
                    }
                    else -> View.GONE
                }
            }

            lowerChip.isVisible = shouldShowLowerChip(item)

            // A currentPrintId of -1 leaves the background unchanged. Otherwise both branches set
            // a colour, so a reused row never keeps an earlier highlight.
            if (item.currentPrintId != -1L && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (item.currentPrintId == listing.obtaniaPrintId) {
                    root.setBackgroundColor(R.color.gray_100_70.asColor(context))
                } else {
                    root.setBackgroundColor(R.color.white_100_100.asColor(context))
                }
            }
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, smallCoinDrawable: Drawable, drawablePadding: Int, onPostSelected: (BasicPost) -> Unit): ListingRowViewHolder {
            return ListingRowViewHolder(
                ItemListingRowBinding.inflate(parent.layoutInflater, parent, false),
                smallCoinDrawable, drawablePadding, onPostSelected
            )
        }
    }
}
