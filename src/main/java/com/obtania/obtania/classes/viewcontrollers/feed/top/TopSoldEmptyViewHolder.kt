/*
 * Shows a single message row for empty or failed results across several feeds. Each onBind
 * overload checks whether the item is that feed's EmptyResults or NetworkErrorRow. It then sets
 * the body text to the empty-filter title or to the undefined-error string. Any other item, or
 * null, leaves the text unchanged, so a recycled holder keeps whatever message it showed last.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsUI
import com.obtania.obtania.classes.viewcontrollers.users.follow.FollowListUI
import com.obtania.obtania.classes.viewcontrollers.users.search.UserSearchUI
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.TopSoldEmptyBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class TopSoldEmptyViewHolder(private val binding: TopSoldEmptyBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): TopSoldEmptyViewHolder {
            // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
            val binding = TopSoldEmptyBinding.inflate(parent.layoutInflater, parent, false)
            return TopSoldEmptyViewHolder(binding)
        }
    }

    fun onBind(ui: TopSoldListingsUI?) {
        if (ui is TopSoldListingsUI.EmptyResults) {
            binding.bodyTextView.text = R.string.filter_quidds_empty_view_title.asString(context)
        } else if (ui is TopSoldListingsUI.NetworkErrorRow) {
            binding.bodyTextView.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(context)
        }
    }

    /**
     * The overloads differ only in the sealed UI type they check. Kotlin picks an overload by the
     * argument's static type, so callers must pass the row typed as their own feed's UI class.
     */
    fun onBind(ui: ListingsUI?) {
        if (ui is ListingsUI.EmptyResults) {
            binding.bodyTextView.text = R.string.filter_quidds_empty_view_title.asString(context)
        } else if (ui is ListingsUI.NetworkErrorRow) {
            binding.bodyTextView.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(context)
        }
    }

    fun onBind(ui: TopBrandsUI?) {
        if (ui is TopBrandsUI.EmptyResults) {
            binding.bodyTextView.text = R.string.filter_quidds_empty_view_title.asString(context)
        } else if (ui is TopBrandsUI.NetworkErrorRow) {
            binding.bodyTextView.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(context)
        }
    }

    fun onBind(ui: FollowListUI?) {
        if (ui is FollowListUI.EmptyResults) {
            binding.bodyTextView.text = R.string.filter_quidds_empty_view_title.asString(context)
        } else if (ui is FollowListUI.NetworkErrorRow) {
            binding.bodyTextView.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(context)
        }
    }

    fun onBind(ui: UserSearchUI?) {
        if (ui is UserSearchUI.EmptyResults) {
            binding.bodyTextView.text = R.string.filter_quidds_empty_view_title.asString(context)
        } else if (ui is UserSearchUI.NetworkErrorRow) {
            binding.bodyTextView.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(context)
        }
    }
}
