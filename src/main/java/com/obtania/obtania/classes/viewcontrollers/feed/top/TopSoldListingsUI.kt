/*
 * Models the rows of the top-sold list: a listing with its position, or an error or empty-results
 * row that carries a string resource id. The shared DiffUtil callback lets paged adapters compare
 * these rows.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import androidx.recyclerview.widget.DiffUtil

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.BasicPost

sealed class TopSoldListingsUI {
    data class ListingRow(
        val index: Int,
        val basicPost: BasicPost
    ) : TopSoldListingsUI()

    data class NetworkErrorRow(
        val errorResId: Int = R.string.error_loading_valuable_obtania
    ) : TopSoldListingsUI()

    data class EmptyResults(
        val errorResId: Int = R.string.obtania_empty_view_description
    ) : TopSoldListingsUI()

    companion object {
        val differ = object : DiffUtil.ItemCallback<TopSoldListingsUI>() {
            override fun areItemsTheSame(oldItem: TopSoldListingsUI, newItem: TopSoldListingsUI): Boolean {
                // Items match by row kind alone, so two ListingRows always count as the same item,
                // and a changed post shows up as a content change.
                return oldItem::class == newItem::class
            }

            override fun areContentsTheSame(oldItem: TopSoldListingsUI, newItem: TopSoldListingsUI): Boolean {
                // Data-class equality compares every property, such as index and basicPost.
                return oldItem == newItem
            }
        }
    }
}
