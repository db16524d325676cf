/*
 * Defines the row kinds the sales list can hold: a sortable header, listing rows, and empty and
 * network-error placeholders with default string resources. It also defines the DiffUtil callback
 * used to compare them.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.seller

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.obtania.obtania.R
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.BasicPost

sealed class ObtaniaSalesUI {
    data class Header(val currentSort: Enums.ListingSortByFields): ObtaniaSalesUI()
    data class ListingRow(val index: Int, val basicPost: BasicPost): ObtaniaSalesUI()
    data class EmptyResults(val errorResId: Int = R.string.no_results_found): ObtaniaSalesUI()
    data class NetworkErrorRow(val errorResId: Int = R.string.ERROR_SUBCODE_UNDEFINED_IGNORE): ObtaniaSalesUI()

    companion object {
        val differ = object : DiffUtil.ItemCallback<ObtaniaSalesUI>() {
            // Items of the same row type count as the same item
            override fun areItemsTheSame(oldItem: ObtaniaSalesUI, newItem: ObtaniaSalesUI): Boolean {
                // Only the class is compared, so any two ListingRows count as the same item. For
                // example, replacing Header(A) with Header(B) is treated as a content change, not
                // a removal plus an insertion.
                return oldItem::class == newItem::class
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: ObtaniaSalesUI, newItem: ObtaniaSalesUI): Boolean {
                // Data-class equality compares every constructor property, so a ListingRow is
                // rebound when its index or basicPost differs.
                return oldItem == newItem
            }
        }
    }
}
