/*
 * Defines the rows a wishlist list can show: full and condensed wish rows, a network-error row and
 * an empty-results row. The two non-wish rows each carry a string resource to display. The shared
 * differ lets a DiffUtil-based adapter compare lists of these rows.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.wishlist

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Wishlist

sealed class WishlistUI {
    data class WishlistItem(
        val wish: Wishlist,
        val localUserId: Int
    ) : WishlistUI()

    data class WishlistItemCondensed (
        val wish: Wishlist,
        val localUserId: Int
    ) : WishlistUI()

    data class NetworkErrorRow(@StringRes val errorResId: Int = R.string.error_loading_valuable_obtania) : WishlistUI()

    data class EmptyResults(@StringRes val errorResId: Int = R.string.obtania_empty_view_description) : WishlistUI()

    companion object {
        val differ = object : DiffUtil.ItemCallback<WishlistUI>() {
            override fun areContentsTheSame(
                oldItem: WishlistUI,
                newItem: WishlistUI
            ): Boolean = oldItem == newItem

            // Rows match by kind alone. Any two WishlistItem rows count as the same item, so a
            // different wish at that position is reported as a content change.
            override fun areItemsTheSame(
                oldItem: WishlistUI,
                newItem: WishlistUI
            ): Boolean = oldItem::class == newItem::class
        }
    }
}
