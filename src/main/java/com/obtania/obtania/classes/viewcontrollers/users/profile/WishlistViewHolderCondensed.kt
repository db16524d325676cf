/*
 * Renders one compact wishlist row and reports taps on it with the bound Wishlist. newInstance
 * inflates the row binding, and the holder wires a single click listener at construction. Each
 * bind stores the wishlist in currentItem, and that listener reads it back when tapped. The
 * description text comes from the wishlist type and its print-number bounds, and the price line
 * comes from the bid.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishlistUI
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ItemWishlistRowCondensedBinding
import com.obtania.obtania.enums.Enums.WishlistType
import com.obtania.obtania.models.realm.Wishlist
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class WishlistViewHolderCondensed(
    onItemClicked: ((wishlist: Wishlist) -> Unit),
    private val binding: ItemWishlistRowCondensedBinding,
): RecyclerView.ViewHolder(binding.root) {

    /**
     * Set only by onBind(Wishlist, Int). Until the first bind it is null, so a tap before then
     * does nothing.
     */
    private var currentItem: Wishlist? = null

    companion object {

        fun newInstance(parent: ViewGroup, onItemClicked: ((wishlist: Wishlist) -> Unit)): WishlistViewHolderCondensed {
            val binding = ItemWishlistRowCondensedBinding.inflate(
                parent.layoutInflater,
                parent,
                false)

            return WishlistViewHolderCondensed(onItemClicked, binding)
        }

    }

    init {
        binding.root.setOnClickListener {
            currentItem?.let(onItemClicked)
        }

    }

    /**
     * Only condensed items with a non-null wish reach the real bind. Any other input returns
     * without touching the views, so a recycled holder keeps the previous row's text and click
     * target.
     */
    fun onBind(item: WishlistUI?) {
        if (item is WishlistUI.WishlistItemCondensed) {
            item.wish?.let {
                onBind(it, item.localUserId)
            }
        }
    }

    fun onBind(wishlist: Wishlist, localUserId: Int) {
        currentItem = wishlist

        // A null edition becomes an empty ordinal and missing print numbers become 0, so each
        // format string still gets all of its arguments.
        binding.wishDescriptionTextView.text = when (wishlist.type) {
            WishlistType.Unknown -> R.string.UNKNOWN.asString(context)
            WishlistType.Any -> R.string.Any_Print.asString(context)
            WishlistType.Hoarding -> R.string.Hoarding.asString(context)
            WishlistType.Lower -> R.string.Lower_than_ordinal_print_number.asString(context, wishlist.edition?.asOrdinalString() ?: "", wishlist.printNumberMax ?: 0L)
            WishlistType.Custom -> {
                // Equal bounds, e.g. min 5 and max 5, show a single print number, while 3 and 10
                // show a range. When both bounds are null they also compare equal, so the single
                // form shows 0.
                if (wishlist.printNumberMin == wishlist.printNumberMax) {
                    R.string.Print_ordinal_print_number_range.asString(context, wishlist.edition?.asOrdinalString() ?: "", wishlist.printNumberMin ?: 0L)
                }
                else {
                    R.string.Range_ordinal_print_number_range.asString(context, wishlist.edition?.asOrdinalString() ?: "", wishlist.printNumberMin ?: 0L, wishlist.printNumberMax ?: 0L)
                }
            }
        }

        // A missing bid shows "-". Both price views are made visible on every bind, which
        // overrides any earlier hidden state on a recycled view.
        binding.priceTextView.text = wishlist.bid?.asFormattedCurrency() ?: "-"
        binding.priceTextView.visibility = View.VISIBLE
        binding.priceLabelTextView.visibility = View.VISIBLE

    }

}
