/*
 * Models each row a follow list adapter can show: an empty-results message, a network error
 * message, or a user row. The shared differ lets list diffing compare these rows.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.User

sealed class FollowListUI {

    data class EmptyResults(@StringRes val errorResId: Int = R.string.obtania_empty_view_description) : FollowListUI()
    data class NetworkErrorRow(@StringRes val errorResId: Int = R.string.error_loading_valuable_obtania) : FollowListUI()

    data class FollowListRow(val user: User, val localUserId: Int) : FollowListUI()

    companion object {
        val differ = object: DiffUtil.ItemCallback<FollowListUI>() {
            override fun areItemsTheSame(oldItem: FollowListUI, newItem: FollowListUI): Boolean {
                // Any two rows of the same subclass count as the same item, so whether a row is
                // redrawn depends on the data-class equality check below.
                return oldItem::class == newItem::class
            }

            override fun areContentsTheSame(oldItem: FollowListUI, newItem: FollowListUI): Boolean {
                return oldItem == newItem
            }
        }
    }


}
