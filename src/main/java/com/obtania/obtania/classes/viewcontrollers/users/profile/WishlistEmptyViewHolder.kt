/*
 * Empty-state row for the wishlist that shows either an empty-results message or a generic error
 * message, chosen by the row type.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishlistUI
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.TopSoldEmptyBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class WishlistEmptyViewHolder(private val binding: TopSoldEmptyBinding) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(wishlistUI: WishlistUI?){
        // Any other row type, including null, changes nothing, so text bound earlier stays on a
        // recycled holder.
        when (wishlistUI) {
            is WishlistUI.EmptyResults -> binding.bodyTextView.text = R.string.wishlist_empty.asString(context = context)
            is WishlistUI.NetworkErrorRow -> binding.bodyTextView.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(context = context)
            else -> {}
        }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because RecyclerView attaches the view itself.
         */
        fun newInstance(parent: ViewGroup): WishlistEmptyViewHolder =
                TopSoldEmptyBinding.inflate(parent.layoutInflater, parent, false).let {
                    WishlistEmptyViewHolder(it)
                }
    }
}
