/*
 * Defines every row type the listings feed can show, plus one DiffUtil callback that compares
 * them. Listing rows compare by their post, the print variant also compares print info and user
 * id, and the error and empty rows compare by their message resource.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.listing.ObtaniaPrintInfo
import com.obtania.obtania.models.realm.BasicPost

sealed class ListingsUI {
    companion object{
        val differ = object : DiffUtil.ItemCallback<ListingsUI>(){
            override fun areItemsTheSame(
                oldItem: ListingsUI,
                newItem: ListingsUI
            ): Boolean {
               // Any two rows of the same class count as the same item, so a ListingItem whose
               // post changed is reported as a content change rather than a removal plus an
               // insert.
               return oldItem::class == newItem::class
            }

            override fun areContentsTheSame(
                oldItem: ListingsUI,
                newItem: ListingsUI
            ): Boolean {
                // This relies on the equals overrides below and, for the data classes, on their
                // generated equals.
                return oldItem == newItem
            }

        }
    }

    open class ListingItem(
        var post: BasicPost
    ) :
    ListingsUI() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Exact class match means a plain ListingItem never equals a
            // ListingItemWithMostValuablePrint, even when both hold the same post.
            if (javaClass != other?.javaClass) return false

            other as ListingItem

            if (post != other.post) return false

            return true
        }
        override fun hashCode(): Int {
            return post.hashCode()
        }
    }

    class ListingItemWithMostValuablePrint(
        var printInfo: ObtaniaPrintInfo, val localUserId: Int,
        val currentPrintId: Long,
        post: BasicPost
    ) :
    ListingItem(post) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            // currentPrintId is left out of both equals and hashCode, so rows that differ only in
            // it compare equal and are not redrawn.
            if (!super.equals(other)) return false

            other as ListingItemWithMostValuablePrint

            if (printInfo != other.printInfo) return false
            if (localUserId != other.localUserId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            // This folds each field in with the usual 31 multiplier, keeping hashCode consistent
            // with the fields that equals checks.
            result = 31 * result + printInfo.hashCode()
            result = 31 * result + localUserId
            return result
        }
    }


    /**
     * The error message resource defaults when none is given, and two rows with the same resource
     * compare equal.
     */
    data class NetworkErrorRow(@StringRes private val errorResId: Int = R.string.error_loading_valuable_obtania) :
        ListingsUI()


    data class EmptyResults(@StringRes private val errorResId: Int = R.string.obtania_empty_view_description) :
        ListingsUI()
}
