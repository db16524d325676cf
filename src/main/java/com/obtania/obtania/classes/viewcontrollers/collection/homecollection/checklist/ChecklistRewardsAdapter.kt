/*
 * Shows a list of checklist rewards in ChecklistRewardViewHolder rows, creating each holder with
 * the shared onRewardClaim callback and binding rows by position. Recycling is passed on to the
 * holder so it can stop its countdown.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.obtania.obtania.models.data.ChecklistReward

class ChecklistRewardsAdapter(private val onRewardClaim: (ChecklistReward, Boolean) -> Unit) : ListAdapter<ChecklistReward, ChecklistRewardViewHolder>(
    object : DiffUtil.ItemCallback<ChecklistReward>() {
        override fun areItemsTheSame(oldItem: ChecklistReward, newItem: ChecklistReward): Boolean {
            // Rows with the same identifier count as the same item when the list changes.
            return oldItem.identifier == newItem.identifier
        }

        override fun areContentsTheSame(oldItem: ChecklistReward, newItem: ChecklistReward): Boolean {
            // Uses ChecklistReward's equals; any difference rebinds the row through onBind.
            return oldItem == newItem
        }
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChecklistRewardViewHolder {
        return ChecklistRewardViewHolder.newInstance(parent, onRewardClaim)
    }

    override fun onBindViewHolder(holder: ChecklistRewardViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    override fun onViewRecycled(holder: ChecklistRewardViewHolder) {
        // Passes recycling to the holder so its countdown stops.
        holder.onViewRecycled()
    }
}
