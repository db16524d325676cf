/*
 * Shows a list of RewardWrapper items in a RecyclerView, using layout resource ids as view types.
 * Empty and Error rows share a general holder, and Reward rows get a checklist reward holder.
 * ListAdapter diffs each submitted list with diffCallback. The claim callback passed to the
 * constructor goes into every reward holder created, and recycled reward holders are notified
 * through onViewRecycled.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.models.data.ChecklistReward

class ChecklistAllRewardsAdapter(private val onRewardClaim: (checklistReward: ChecklistReward, shouldOpenStore: Boolean) -> Unit): ListAdapter<RewardWrapper, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<RewardWrapper>() {
            override fun areItemsTheSame(oldItem: RewardWrapper, newItem: RewardWrapper): Boolean {
                // Identity is judged by hashCode alone, so whether two wrappers count as the same
                // row depends entirely on how RewardWrapper computes its hash.
                return oldItem.hashCode() == newItem.hashCode()
            }

            override fun areContentsTheSame(oldItem: RewardWrapper, newItem: RewardWrapper): Boolean {
                return oldItem == newItem
            }
        }
    }
    override fun getItemViewType(position: Int): Int {
        // The layout id returned here doubles as the view type, and onCreateViewHolder maps it
        // back to a holder class.
        return when(getItem(position)) {
            is RewardWrapper.Empty, is RewardWrapper.Error -> R.layout.general_viewholder_layout
            is RewardWrapper.Reward -> R.layout.item_checklist_reward
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when(viewType) {
            R.layout.general_viewholder_layout -> GeneralViewHolder.newInstance(parent)
            R.layout.item_checklist_reward -> ChecklistRewardViewHolder.newInstance(parent, onRewardClaim)
            else -> throw IllegalStateException("Not possible viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch checks the holder's type before binding, so a mismatched holder is left
        // unbound instead of failing with a cast exception.
        when (val item = getItem(position)) {
            is RewardWrapper.Error -> {
                if (holder is GeneralViewHolder) {
                    holder.onBind(item)
                }
            }
            is RewardWrapper.Empty -> {
                if (holder is GeneralViewHolder) {
                    holder.onBind(item)
                }
            }
            is RewardWrapper.Reward -> {
                if (holder is ChecklistRewardViewHolder) {
                    holder.onBind(item.checklistReward)
                }
            }
        }
    }

    /**
     * Only reward holders are forwarded the recycle notification; general holders get nothing.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ChecklistRewardViewHolder) {
            holder.onViewRecycled()
        }
    }
}
