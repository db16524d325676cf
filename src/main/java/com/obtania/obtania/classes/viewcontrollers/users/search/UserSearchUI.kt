/*
 * Describes each row of the user search list as a sealed variant: a user with the local user's id,
 * an error or empty row holding a string resource, or a Loading marker, plus the differ that
 * compares them.
 */
package com.obtania.obtania.classes.viewcontrollers.users.search

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.User

sealed class UserSearchUI {

    data class UserRow(
        val user: User,
        val localUserId: Int,
    ): UserSearchUI()

    data class NetworkErrorRow(
        @StringRes private val errorResId: Int = R.string.error_loading_valuable_obtania
    ): UserSearchUI()

    data class EmptyResults(
        @StringRes private val errorResId: Int = R.string.obtania_empty_view_description
    ): UserSearchUI()

    object Loading: UserSearchUI()

    companion object {

        val differ: DiffUtil.ItemCallback<UserSearchUI> = object : DiffUtil.ItemCallback<UserSearchUI>() {
            override fun areContentsTheSame(oldItem: UserSearchUI, newItem: UserSearchUI): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: UserSearchUI, newItem: UserSearchUI): Boolean {
                // Matches items by variant alone, so two UserRow entries for different users count
                // as the same item, and areContentsTheSame then decides whether the row is
                // rebound.
                return oldItem::class == newItem::class
            }
        }
    }
}
