/*
 * Shows one wishlist entry as a compact row with a wish description and a bid, and passes taps on
 * the row, edit button and delete button to three callbacks. newInstance inflates the binding and
 * builds the holder, and the init block sets the three listeners once. Each onBind stores the
 * bound wishlist in currentItem, so every later tap passes the wishlist that was bound last. The
 * WishlistUI overload keeps only WishlistItem entries and hands them to the Wishlist overload,
 * which builds the text from the wishlist type and fills the views.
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
import com.obtania.obtania.databinding.SmallWishlistRowBinding
import com.obtania.obtania.enums.Enums.WishlistType
import com.obtania.obtania.models.realm.Wishlist
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class WishlistSmallRowViewHolder(
    onItemClicked: (Wishlist) -> Unit,
    onEditClicked: (Wishlist) -> Unit,
    onDeleteClicked: (Wishlist) -> Unit,
    private val binding: SmallWishlistRowBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind, so a tap before any bind calls no callback.
     */
    private var currentItem: Wishlist? = null

    init {
        binding.root.setOnClickListener { currentItem?.let { onItemClicked(it) } }
        binding.deleteButton.setOnClickListener { currentItem?.let(onDeleteClicked) }
        binding.editButton.setOnClickListener { currentItem?.let(onEditClicked) }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            onItemClicked: (Wishlist) -> Unit,
            onEditClicked: (Wishlist) -> Unit,
            onDeleteClicked: (Wishlist) -> Unit
        ): WishlistSmallRowViewHolder {
            return WishlistSmallRowViewHolder(
                onItemClicked,
                onEditClicked,
                onDeleteClicked,
                SmallWishlistRowBinding.inflate(parent.layoutInflater, parent, false)
            )
        }
    }

    /**
     * Does nothing for null, for other WishlistUI variants or for an item with no wish, so the
     * views keep whatever was bound before.
     */
    fun onBind(ui: WishlistUI?) {
        (ui as? WishlistUI.WishlistItem)?.wish?.let { onBind(it) }
    }

    fun onBind(wishlist: Wishlist) {
        currentItem = wishlist

        // A missing edition becomes an empty ordinal and missing print numbers become 0. For
        // example, a Custom wish with no edition, min 1 and no max is formatted with "", 1 and 0.
        // Custom always uses the range string here, even when min equals max.
        val wishDescription = when (wishlist.type) {
            WishlistType.Unknown -> R.string.UNKNOWN.asString(context)
            WishlistType.Any -> R.string.Any_Print.asString(context)
            WishlistType.Hoarding -> R.string.Hoarding.asString(context)
            WishlistType.Lower -> R.string.Lower_than_ordinal_print_number.asString(
                context,
                wishlist.edition?.asOrdinalString() ?: "",
                wishlist.printNumberMax ?: 0L
            )
            WishlistType.Custom -> R.string.Range_ordinal_print_number_range.asString(
                context,
                wishlist.edition?.asOrdinalString() ?: "",
                wishlist.printNumberMin ?: 0L,
                wishlist.printNumberMax ?: 0L
            )
        }

        binding.wishTextView.text = wishDescription
        // A null bid shows a dash, and both price views are made visible on every bind.
        binding.priceTextView.text = wishlist.bid?.asFormattedCurrency() ?: "-"
        binding.priceTextView.visibility = View.VISIBLE
        binding.priceLabelTextView.visibility = View.VISIBLE
    }
}
