package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.ProfilePost
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.ListingsGridViewHolder
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Wishlist

/**
 * Paged list adapter for the `ProfileRecyclerViewFragment`
 *
 * Potential view holders:
 *
 *  * Listings grid
 *  * Storyboard grid
 *  * Wishlist
 *  * Nothing to show
 *  * Loading place holder
 *  * Text view holder (show some message to the user)
 *
 * @param countPlaceHolders the amount of place holders loading place holder ([R.layout.obtania_loading_placeholder])
 * are being shown before the listings/storyboards are loaded.
 */
class ProfileRecyclerViewFragmentAdapter(
    private val isLocalUser : Boolean,
    private val actionBarColor : Int,
    private val smallCoinDrawable : Drawable,
    private val drawablePadding : Int,
    private val countPlaceHolders : Int = 9,
    private val onPostSelected: ((item: BasicPost) -> Unit),
    private val onReportPost: ((item: BasicPost) -> Unit),
    private val onWishSelected: ((item: Wishlist) -> Unit)
) : PagedListAdapter<ProfilePost, RecyclerView.ViewHolder>(differ) {

    /**
     * The adapter starts with a loading state, when the paging fragment received data, this will be set to true
     */
    private var hasReceivedData = false

    /**
     * Set the item count to [countPlaceHolders] if [hasReceivedData] is false
     */
    override fun getItemCount(): Int =
        if (!hasReceivedData) countPlaceHolders
        else super.getItemCount()

    /**
     * View types are layout resource ids, and onCreateViewHolder must handle every id returned
     * here or it throws.
     */
    override fun getItemViewType(position: Int): Int {
        /**
         *  Return a generic loading [R.layout.obtania_loading_placeholder] if the [hasReceivedData] is
         *  not set to true, so the placeholders are shown until data arrives.
         */
        if (!hasReceivedData) {
            // Until the first submitList, every position is a placeholder, since getItemCount
            // returns countPlaceHolders then.
            return R.layout.obtania_loading_placeholder
        }

        /**
         * Return the correct view holder type depending on the paged item.
         */
        return when (getItem(position)) {
            is ProfilePost.ListingPost -> R.layout.view_holder_listings_2x2
            is ProfilePost.StoryboardPost -> R.layout.view_holder_storyboard_2x2
            is ProfilePost.StoryboardsEmpty,
            is ProfilePost.ListingsEmpty,
            is ProfilePost.WishlistEmpty -> R.layout.item_row_shelfie_3x3_grid_empty_view
            is ProfilePost.WishlistPost -> R.layout.item_wishlist_row
            is ProfilePost.NetworkError -> R.layout.text_view_holder
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Binds the item to its view holder. Nothing is bound while the placeholders are shown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder holders have nothing to bind, and getItem would read a list that has not
        // been submitted yet.
        if (!hasReceivedData) {
            return
        }

        // getItem can be null for positions that are not loaded yet, and those rows are left
        // unbound.
        val item = getItem(position) ?: return

        when (holder) {
            is ListingsGridViewHolder -> {
                // The type check guards against a recycled holder whose item no longer matches,
                // because areItemsTheSame compares only classes.
                if (item is ProfilePost.ListingPost) {
                    holder.onBind(basicPost = item.basicPost)
                }
            }
            is StoryboardSmallViewHolder -> {
                if (item is ProfilePost.StoryboardPost) {
                    holder.onBind(basicPost = item.basicPost)
                }
            }
            is TextViewHolder -> {
                holder.onBind(post = item)
            }
            is WishlistViewHolder -> {
                holder.onBind(profileData = item)
            }
            is EmptyShelfieGridViewHolder -> {

                // The empty-state text depends on whether the profile is the local user's; the
                // image is the same in every case.
                when (item) {
                    is ProfilePost.StoryboardsEmpty -> {
                        if (isLocalUser) {
                            holder.onBind(
                                imageResId = R.drawable.ic_listings_empty_state,
                                titleResId = R.string.No_Posts,
                                subTitleResId = R.string.You_have_no_storyboards
                            )

                        } else {
                            holder.onBind(
                                imageResId = R.drawable.ic_listings_empty_state,
                                titleResId = R.string.No_Posts,
                                subTitleResId = R.string.This_user_hasnt_created_any_storyboards_yetPeriod
                            )
                        }
                    }
                    is ProfilePost.ListingsEmpty -> {
                        if (isLocalUser) {
                            holder.onBind(
                                imageResId = R.drawable.ic_listings_empty_state,
                                titleResId = R.string.No_Sales_Yet,
                                subTitleResId = R.string.Sell_some_items_to_make_moneyPeriod
                            )

                        } else {
                            holder.onBind(
                                imageResId = R.drawable.ic_listings_empty_state,
                                titleResId = R.string.No_Posts,
                                subTitleResId = R.string.This_user_hasnt_listed_any_items_yetPeriod
                            )
                        }
                    }
                    is ProfilePost.WishlistEmpty -> {
                        // The local user's empty wishlist shows the storyboard subtitle.
                        if (isLocalUser) {
                            holder.onBind(
                                imageResId = R.drawable.ic_listings_empty_state,
                                titleResId = R.string.No_Posts,
                                subTitleResId = R.string.You_have_no_storyboards
                            )

                        } else {
                            holder.onBind(
                                imageResId = R.drawable.ic_listings_empty_state,
                                titleResId = R.string.No_Posts,
                                subTitleResId = R.string.This_user_hasnt_created_any_wishes_yetPeriod
                            )
                        }
                    }
                    else -> {}
                }

            }
        }
    }

    /**
     * Returns view holder implementation depending on the view type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Keep in step with getItemViewType; an unknown id throws IllegalStateException.
        return when (viewType) {
            R.layout.item_row_shelfie_3x3_grid_empty_view -> EmptyShelfieGridViewHolder.newInstance(parent)
            R.layout.item_wishlist_row -> WishlistViewHolder.newInstance(parent, onWishSelected)
            R.layout.obtania_loading_placeholder -> ObtaniaLoadingViewHolder.newInstance(parent)
            R.layout.text_view_holder -> TextViewHolder.newInstance(parent)
            R.layout.view_holder_listings_2x2 -> ListingsGridViewHolder.newInstance(parent,actionBarColor, smallCoinDrawable, drawablePadding, onPostSelected, onReportPost)
            R.layout.view_holder_storyboard_2x2-> StoryboardSmallViewHolder(parent)
            else -> throw IllegalStateException("invalid view type $viewType")
        }
    }

    /**
     * The first list submission removes the place holders before submitting the list
     */
    override fun submitList(list: PagedList<ProfilePost>?) {
        // Runs only on the first submission: the flag flips before the removal is announced so
        // getItemCount already reports the real list, and the countPlaceHolders rows (9 by
        // default) are removed before the paged items are inserted.
        if (!hasReceivedData) {
            hasReceivedData = true
            // Remove place holders
            notifyItemRangeRemoved(0, countPlaceHolders)

        }
        // Later submissions skip the removal and are diffed with differ.
        super.submitList(list)
    }

    companion object {

        /**
         * Differ implementation for [ProfilePost] items in this adapter
         */
        private val differ = object :  DiffUtil.ItemCallback<ProfilePost>() {

            override fun areItemsTheSame(oldItem: ProfilePost, newItem: ProfilePost): Boolean {
                // Any two items of the same subclass count as the same item, so two different
                // listings are treated as one changed row and their content is then compared with
                // equals.
                return oldItem::class == newItem::class
            }

            override fun areContentsTheSame(oldItem: ProfilePost, newItem: ProfilePost): Boolean {
                // Relies on equals for ProfilePost; for data classes this compares all constructor
                // properties.
                return oldItem == newItem
            }
        }
    }
}
