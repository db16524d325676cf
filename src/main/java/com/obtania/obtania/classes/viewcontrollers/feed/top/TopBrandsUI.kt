/*
 * Defines the row kinds in the top-brands list: one channel, an empty state, or a load error, the
 * last two with default string resource ids.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Channel

sealed class TopBrandsUI {

    companion object {
        /**
         * areItemsTheSame compares only the class. Any two channel rows therefore count as the
         * same item, and their contents are then compared with data-class equality, which includes
         * the Channel.
         */
        val differ = object : DiffUtil.ItemCallback<TopBrandsUI>() {
            override fun areItemsTheSame(oldItem: TopBrandsUI, newItem: TopBrandsUI): Boolean {
                return oldItem::class == newItem::class
            }

            override fun areContentsTheSame(oldItem: TopBrandsUI, newItem: TopBrandsUI): Boolean {
                return oldItem == newItem
            }
        }
    }

    data class TopBrandsRow(val channel: Channel): TopBrandsUI()

    data class EmptyResults(@StringRes val errorResId: Int = R.string.obtania_empty_view_description) : TopBrandsUI()

    data class NetworkErrorRow(@StringRes val errorResId: Int = R.string.error_loading_valuable_obtania) : TopBrandsUI()

}
