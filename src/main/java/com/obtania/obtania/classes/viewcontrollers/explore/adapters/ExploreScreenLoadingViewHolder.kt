/*
 * Wraps an inflated ItemExploreRowLoadingBinding in a view holder; newInstance inflates it without
 * attaching to the parent, since RecyclerView adds the view itself, and onBind does nothing
 * because the row carries no data.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.ItemExploreRowLoadingBinding

//region loading animation
class ExploreScreenLoadingViewHolder(private val binding: ItemExploreRowLoadingBinding): RecyclerView.ViewHolder(binding.root)
{
    companion object
    {
        fun newInstance(parent: ViewGroup): ExploreScreenLoadingViewHolder
        {
            val binding = ItemExploreRowLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ExploreScreenLoadingViewHolder(binding)
        }
    }

    fun onBind()
    {
    }
}
//endregion
