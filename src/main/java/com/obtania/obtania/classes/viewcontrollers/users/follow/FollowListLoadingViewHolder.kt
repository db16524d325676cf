/*
 * Wraps the follow list's loading placeholder row in a RecyclerView holder that has no bind logic,
 * so it only shows the layout as inflated.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.databinding.ItemUserFollowLoadingPlaceholderBinding
import com.obtania.obtania.ui.extensions.layoutInflater

class FollowListLoadingViewHolder(private val binding: ItemUserFollowLoadingPlaceholderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * The parent is passed so its layout params apply, with attachToRoot false because
         * RecyclerView adds the view itself.
         */
        fun newInstance(parent: ViewGroup): FollowListLoadingViewHolder {
            return FollowListLoadingViewHolder(
                ItemUserFollowLoadingPlaceholderBinding.inflate(
                    parent.layoutInflater, parent, false
                )
            )
        }
    }

}
