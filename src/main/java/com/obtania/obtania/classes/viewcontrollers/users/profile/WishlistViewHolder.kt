/*
 * Shows one wishlist entry as a full row with the item image, title, set channel, wish description
 * and bid, and passes row taps to a callback with the wishlist that was bound last. Both wrapper
 * onBind overloads unwrap their input. Only a wishlist post or a wishlist item with a non-null
 * wish goes on, together with the wrapper's localUserId, to the main overload. That overload
 * stores the wishlist in currentItem and tags the root view with a swipe color. It shows the
 * owner-only controls only when localUserId matches the wishlist's userId.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.ProfilePost
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishlistUI
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ItemWishlistRowBinding
import com.obtania.obtania.enums.Enums.WishlistType
import com.obtania.obtania.models.realm.Wishlist
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.loadObtaniaImage

class WishlistViewHolder(
    onItemClicked: (Wishlist) -> Unit,
    private val binding: ItemWishlistRowBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read by the click listener at tap time, and null until a bind with a non-null obtania.
     */
    private var currentItem: Wishlist? = null

    init {
        binding.root.setOnClickListener { currentItem?.let { onItemClicked(it) } }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            onItemClicked: (Wishlist) -> Unit
        ): WishlistViewHolder {
            return WishlistViewHolder(
                onItemClicked,
                ItemWishlistRowBinding.inflate(parent.layoutInflater, parent, false)
            )
        }
    }

    fun onBind(profileData: ProfilePost) {
        val wishlist = (profileData as? ProfilePost.WishlistPost)?.wish
        if (wishlist != null) {
            // This cast cannot fail, because wishlist is non-null only when the safe cast above
            // succeeded.
            onBind(wishlist, (profileData as ProfilePost.WishlistPost).localUserId)
        }
    }

    fun onBind(ui: WishlistUI?) {
        (ui as? WishlistUI.WishlistItem)?.wish?.let { onBind(it, (ui as WishlistUI.WishlistItem).localUserId) }
    }

    fun onBind(wishlist: Wishlist, localUserId: Int) {
        val obtania = wishlist.obtania
        // This returns before currentItem is set. A recycled holder keeps its previous views and
        // click target when the wishlist has no obtania.
        if (obtania == null) {
            return
        }

        currentItem = wishlist

        val isCompleted = wishlist.completedAt != null
        // Color shown behind the row while it is swiped
        val swipeColor = if (isCompleted) R.color.greenColor.asColor(context)
        else R.color.darkPurple.asColor(context)
        itemView.setTag(R.id.tag_view_holder_swipe_color, swipeColor)

        // In the owner's view the image has full opacity only when the wish is completed and is
        // dimmed to 0.3 otherwise, and the checkbox mirrors whether completedAt is set.
        if (localUserId == wishlist.userId) {
            binding.imageView.alpha = if (isCompleted) 1f else 0.3f
            binding.checkbox.apply {
                visibility = View.VISIBLE
                isChecked = isCompleted
            }

            // A null count counts as 0. For example, 3 matches shows the chip with the plural text
            // for 3, while 0 or null hides it.
            val matchCount = wishlist.countOfWishMatches ?: 0
            val showWishMatches = matchCount > 0
            binding.wishMatchChip.visibility = if (showWishMatches) View.VISIBLE else View.GONE
            // Reads back the visibility just set, so the text is formatted only when the chip is
            // shown.
            if (binding.wishMatchChip.isVisible) {
                binding.wishMatchChip.text = R.plurals.count_wish_matches.asQuantityString(context, matchCount, matchCount)
            }
        } else {
            binding.checkbox.visibility = View.GONE
            binding.wishMatchChip.visibility = View.GONE
        }

        binding.imageView.loadObtaniaImage(obtania)
        binding.obtaniaTitleTextView.text = obtania.title
        binding.obtaniaSetTextView.text = obtania.obtaniaSet?.channel?.title

        val wishDescription = when (wishlist.type) {
            WishlistType.Unknown -> R.string.UNKNOWN.asString(context)
            WishlistType.Any -> R.string.Any_Print.asString(context)
            WishlistType.Hoarding -> R.string.Hoarding.asString(context)
            WishlistType.Lower -> R.string.Lower_than_ordinal_print_number.asString(
                context,
                wishlist.edition?.asOrdinalString() ?: "",
                wishlist.printNumberMax ?: 0L
            )
            WishlistType.Custom -> {
                // Equal bounds, for example min 5 and max 5, use the single-print string. Two
                // nulls also count as equal and print 0. Unequal bounds, for example min 1 and max
                // 10, use the range string.
                if (wishlist.printNumberMin == wishlist.printNumberMax) {
                    R.string.Print_ordinal_print_number_range.asString(context, wishlist.edition?.asOrdinalString() ?: "", wishlist.printNumberMin ?: 0L)
                } else
                    R.string.Range_ordinal_print_number_range.asString(context, wishlist.edition?.asOrdinalString() ?: "", wishlist.printNumberMin ?: 0L, wishlist.printNumberMax ?: 0L)
            }
        }
        binding.wishDescriptionTextView.text = wishDescription
        // A null bid shows a dash, and both price views are made visible on every bind that gets
        // past the obtania check.
        binding.priceTextView.text = wishlist.bid?.asFormattedCurrency() ?: "-"
        binding.priceTextView.visibility = View.VISIBLE
        binding.priceLabelTextView.visibility = View.VISIBLE
    }
}
