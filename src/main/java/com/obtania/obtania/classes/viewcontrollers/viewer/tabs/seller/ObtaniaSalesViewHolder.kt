/*
 * Renders one row of a sales table with six columns: date, edition, print number, price, seller
 * and buyer. A row is either the column header or one sold listing. The companion factory inflates
 * the row and hands over six tap callbacks, which the init block wires to the columns once per
 * holder. Each listener reads the item stored by the latest onBind, so a tap reports whatever is
 * bound now. onBind restyles every column on each call because a recycled holder may switch
 * between header and listing rows.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.seller

import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.ViewGroup

import androidx.core.text.color
import androidx.core.text.inSpans
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asElapsedTimeStringSince
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ObtaniaSalesRowBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.layoutInflater

/**
 * coinDrawable is inserted as a span over a single space character, so coin prices show the icon
 * in front of the number.
 */
class ObtaniaSalesViewHolder(
    private val binding: ObtaniaSalesRowBinding,
    private val coinDrawable: ImageSpan,
    onDateTapped: (ObtaniaSalesUI) -> Unit,
    onEditionTapped: (ObtaniaSalesUI) -> Unit,
    onPrintNumberTapped: (ObtaniaSalesUI) -> Unit,
    onPriceTapped: (ObtaniaSalesUI) -> Unit,
    onSellerTapped: (ObtaniaSalesUI) -> Unit,
    onBuyerTapped: (ObtaniaSalesUI) -> Unit
): RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView attaches the item view itself; the
         * callbacks and span are passed through to the constructor unchanged.
         */
        fun newInstance(
            parent: ViewGroup,
            coinDrawable: ImageSpan,
            onDateTapped: (ObtaniaSalesUI) -> Unit,
            onEditionTapped: (ObtaniaSalesUI) -> Unit,
            onPrintNumberTapped: (ObtaniaSalesUI) -> Unit,
            onPriceTapped: (ObtaniaSalesUI) -> Unit,
            onSellerTapped: (ObtaniaSalesUI) -> Unit,
            onBuyerTapped: (ObtaniaSalesUI) -> Unit
        ): ObtaniaSalesViewHolder {
            val binding = ObtaniaSalesRowBinding.inflate(parent.layoutInflater, parent, false)
            return ObtaniaSalesViewHolder(
                binding,
                coinDrawable,
                onDateTapped,
                onEditionTapped,
                onPrintNumberTapped,
                onPriceTapped,
                onSellerTapped,
                onBuyerTapped
            )
        }
    }

    /**
     * Written only by onBind and read by the click listeners. While it is null, before the first
     * bind or after binding null, taps on any column do nothing.
     */
    private var currentItem: ObtaniaSalesUI? = null

    /**
     * Listeners are attached once here rather than in onBind, so rebinding creates no new lambdas.
     * Each tap looks up currentItem at click time instead of capturing an item.
     */
    init {
        binding.dateTextView.setOnClickListener {
            currentItem?.let { onDateTapped(it) }
        }
        binding.editionTextView.setOnClickListener {
            currentItem?.let { onEditionTapped(it) }
        }
        binding.printNumberTextView.setOnClickListener {
            currentItem?.let { onPrintNumberTapped(it) }
        }
        binding.priceTextView.setOnClickListener {
            currentItem?.let { onPriceTapped(it) }
        }
        binding.sellerTextView.setOnClickListener {
            currentItem?.let { onSellerTapped(it) }
        }
        binding.buyerTextView.setOnClickListener {
            currentItem?.let { onBuyerTapped(it) }
        }
    }

    /**
     * The item is stored before any early return, so taps always match the latest bind. For null
     * or any subtype other than Header and ListingRow, the else branch leaves the views showing
     * the previous binding's text and colors.
     */
    fun onBind(currentItem: ObtaniaSalesUI?) {
        this.currentItem = currentItem
        binding.apply {
            when (currentItem) {
                is ObtaniaSalesUI.Header -> {
                    root.setBackgroundColor(R.color.white_100_100.asColor(context))

                    // Only the header branch calls this on the price column; the listing branch
                    // does not call it.
                    priceTextView.intrinsicDrawables(null)

                    // The column the list is sorted by gets an arrow showing the sort direction
                    when (currentItem.currentSort) {
                        // Only the column matching the active sort gets a darkPurple arrow before
                        // its label. For the date column, ▼ marks newest-to-oldest and ▲ marks
                        // oldest-to-newest.
                        Enums.ListingSortByFields.TimeSoldAtNewToOld -> {
                            dateTextView.text = SpannableStringBuilder()
                                .color(R.color.darkPurple.asColor(context)) { append("▼") }
                                .append(R.string.date.asString(context))
                            editionTextView.text = R.string.edition_short.asString(context)
                            printNumberTextView.text = "#"
                            priceTextView.text = R.string.price.asString(context)
                            sellerTextView.text = R.string.seller.asString(context)
                            buyerTextView.text = R.string.buyer.asString(context)
                        }
                        Enums.ListingSortByFields.TimeSoldAtOldToNew -> {
                            dateTextView.text = SpannableStringBuilder()
                                .color(R.color.darkPurple.asColor(context)) { append("▲") }
                                .append(R.string.date.asString(context))
                            editionTextView.text = R.string.edition_short.asString(context)
                            printNumberTextView.text = "#"
                            priceTextView.text = R.string.price.asString(context)
                            sellerTextView.text = R.string.seller.asString(context)
                            buyerTextView.text = R.string.buyer.asString(context)
                        }
                        // For print number and price, ▼ marks low-to-high and ▲ marks high-to-low,
                        // the reverse of how the arrows map for dates.
                        Enums.ListingSortByFields.PrintNumberLowToHigh -> {
                            dateTextView.text = R.string.date.asString(context)
                            editionTextView.text = R.string.edition_short.asString(context)
                            printNumberTextView.text = SpannableStringBuilder()
                                .color(R.color.darkPurple.asColor(context)) { append("▼") }
                                .append("#")
                            priceTextView.text = R.string.price.asString(context)
                            sellerTextView.text = R.string.seller.asString(context)
                            buyerTextView.text = R.string.buyer.asString(context)
                        }
                        Enums.ListingSortByFields.PrintNumberHighToLow -> {
                            dateTextView.text = R.string.date.asString(context)
                            editionTextView.text = R.string.edition_short.asString(context)
                            printNumberTextView.text = SpannableStringBuilder()
                                .color(R.color.darkPurple.asColor(context)) { append("▲") }
                                .append("#")
                            priceTextView.text = R.string.price.asString(context)
                            sellerTextView.text = R.string.seller.asString(context)
                            buyerTextView.text = R.string.buyer.asString(context)
                        }
                        Enums.ListingSortByFields.PriceLowToHigh -> {
                            dateTextView.text = R.string.date.asString(context)
                            editionTextView.text = R.string.edition_short.asString(context)
                            printNumberTextView.text = "#"
                            priceTextView.text = SpannableStringBuilder()
                                .color(R.color.darkPurple.asColor(context)) { append("▼") }
                                .append(R.string.price.asString(context))
                            sellerTextView.text = R.string.seller.asString(context)
                            buyerTextView.text = R.string.buyer.asString(context)
                        }
                        Enums.ListingSortByFields.PriceHighToLow -> {
                            dateTextView.text = R.string.date.asString(context)
                            editionTextView.text = R.string.edition_short.asString(context)
                            printNumberTextView.text = "#"
                            priceTextView.text = SpannableStringBuilder()
                                .color(R.color.darkPurple.asColor(context)) { append("▲") }
                                .append(R.string.price.asString(context))
                            sellerTextView.text = R.string.seller.asString(context)
                            buyerTextView.text = R.string.buyer.asString(context)
                        }
                        else -> {
                            dateTextView.text = R.string.date.asString(context)
                            editionTextView.text = R.string.edition_short.asString(context)
                            printNumberTextView.text = "#"
                            priceTextView.text = R.string.price.asString(context)
                            sellerTextView.text = R.string.seller.asString(context)
                            buyerTextView.text = R.string.buyer.asString(context)
                        }
                    }
                    // The color is set on every header bind because the listing branch switches
                    // these same views to darkTextColor.
                    R.color.mediumTextColor.asColor(context).let {
                        dateTextView.setTextColor(it)
                        editionTextView.setTextColor(it)
                        printNumberTextView.setTextColor(it)
                        priceTextView.setTextColor(it)
                        sellerTextView.setTextColor(it)
                        buyerTextView.setTextColor(it)
                    }

                    // Header labels use 14 (sp, through TextView's float setter) against 12 for
                    // listing rows; both branches set the size, so a recycled view never keeps the
                    // other's size.
                    dateTextView.textSize = 14f
                    editionTextView.textSize = 14f
                    printNumberTextView.textSize = 14f
                    priceTextView.textSize = 14f
                    sellerTextView.textSize = 14f
                    buyerTextView.textSize = 14f
                }
                is ObtaniaSalesUI.ListingRow -> {
                    // Zebra striping by index: 1, 3, 5 get the light background and 0, 2, 4 stay
                    // white. A negative odd index gives -1 here and stays white.
                    val backgroundColor = if (currentItem.index % 2 == 1) {
                        R.color.light_background_color.asColor(context)
                    } else {
                        R.color.white_100_100.asColor(context)
                    }

                    val basicPost = currentItem.basicPost
                    // With no listing, onBind returns before touching any view, so the row keeps
                    // the previous binding's background, text and sizes. currentItem is still this
                    // row, so taps report it.
                    val listing = basicPost.listing ?: return

                    // The background is applied only after the listing check, so the early return
                    // leaves it unchanged.
                    root.setBackgroundColor(backgroundColor)
                    // A null timestampSold sets null text, which TextView shows as empty.
                    dateTextView.text = listing.timestampSold?.asElapsedTimeStringSince()
                    editionTextView.text = listing.edition.asOrdinalString()
                    // printNumber is passed as the format argument of the printNumber string
                    // resource.
                    printNumberTextView.text = R.string.printNumber.asString(context, listing.printNumber)
                    // Cash listings show the formatted cashPrice. Otherwise the text is built as
                    // the coin icon span over one space, a plain space as a gap, then the
                    // comma-formatted coin count, with "???" when asCommaString yields null.
                    priceTextView.text = if (listing.isCashListing()) {
                        listing.cashPrice.asFormattedCurrency()
                    } else {
                        SpannableStringBuilder()
                            .inSpans(coinDrawable) { append(" ") }
                            .append(" ")
                            .append(listing.coins.asCommaString() ?: "???")
                    }
                    // The seller comes from the post's user and the buyer from the listing, and
                    // either shows empty when its user is null.
                    sellerTextView.text = basicPost.user?.username
                    buyerTextView.text = listing.buyer?.username

                    // Dark text is set on every listing bind to undo the header's mediumTextColor
                    // when the holder was last used as the header.
                    R.color.darkTextColor.asColor(context).let {
                        dateTextView.setTextColor(it)
                        editionTextView.setTextColor(it)
                        printNumberTextView.setTextColor(it)
                        priceTextView.setTextColor(it)
                        sellerTextView.setTextColor(it)
                        buyerTextView.setTextColor(it)
                    }

                    dateTextView.textSize = 12f
                    editionTextView.textSize = 12f
                    printNumberTextView.textSize = 12f
                    priceTextView.textSize = 12f
                    sellerTextView.textSize = 12f
                    buyerTextView.textSize = 12f
                }
                else -> {}
            }
        }
    }

}
