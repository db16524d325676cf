/*
 * Supplies the placeholder row that a RecyclerView shows while user search results are loading,
 * built from the follow-list loading layout.
 */
package com.obtania.obtania.classes.viewcontrollers.users.search

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.databinding.ItemUserFollowLoadingPlaceholderBinding
import com.obtania.obtania.ui.extensions.layoutInflater

class UserSearchLoadingViewHolder(
    private val binding: ItemUserFollowLoadingPlaceholderBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates against parent with attachToRoot false, so the RecyclerView adds the row to the
         * parent rather than the inflater.
         */
        fun newInstance(parent: ViewGroup): UserSearchLoadingViewHolder {
            val binding = ItemUserFollowLoadingPlaceholderBinding
                .inflate(parent.layoutInflater, parent, false)
            return UserSearchLoadingViewHolder(binding)
        }
    }
}
