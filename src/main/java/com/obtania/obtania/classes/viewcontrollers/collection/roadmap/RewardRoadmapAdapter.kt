/*
 * Backs the roadmap list with one flat list of RoadmapHeader and RoadmapItem entries plus one
 * extra row at the end. submitList replaces the list wholesale, and adoptIncomingItem patches it
 * in place after a claim. The claim callback is handed to each item view holder.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.roadmap

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.classes.components.smartpaging.DefaultLoadingViewHolder
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.SpaceViewHolder
import com.obtania.obtania.models.realm.RoadmapHeader
import com.obtania.obtania.models.realm.RoadmapItem
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent

/**
 * onRewardClaim is passed unchanged to every RoadmapItemViewHolder created here.
 */
class RewardRoadmapAdapter(private val onRewardClaim: (roadmapItem: RoadmapItem, success: Boolean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
    }

    /**
     * Holds headers and items together; any other type makes getItemViewType throw.
     */
    private var data = ArrayList<Any>()

    /**
     * Copies the claimed item's new state into the row with the same identifier and redraws that
     * row. If that row is a boost, it becomes the active boost. When the claimed item is a boost,
     * every other boost still UNLOCKED becomes UNAVAILABLE_FOR_USER. Example: claiming boost A
     * while boosts B and C are unlocked updates A and makes B and C unavailable. If no row
     * matches, only that demotion happens.
     */
    fun adoptIncomingItem(roadmapItem: RoadmapItem) {
        val isClaimingBoost = roadmapItem.reward.isBoost()
        data.forEachIndexed { index, obj ->
            if (obj is RoadmapItem) {
                if (obj.identifier == roadmapItem.identifier) {
                    obj.copyFrom(roadmapItem)

                    notifyItemChanged(index)

                    if (obj.reward.isBoost()) {
                        ActiveBoostComponent.setActiveBoost(obj)
                    }
                } else if (isClaimingBoost && obj.reward.isBoost() && obj.status == RoadmapItem.STATUS.UNLOCKED) {
                    obj.status = RoadmapItem.STATUS.UNAVAILABLE_FOR_USER
                    notifyItemChanged(index)
                }
            }
        }
    }

    // One extra row: the loading row while empty, otherwise a trailing spacer
    override fun getItemCount(): Int {
        if (data.isEmpty()) {
            return 1
        }

        // Example: 5 entries give 6 rows, and the last row is the spacer.
        return data.size + 1
    }

    /**
     * Type 0 is loading, 1 a header, 2 an item and 3 the spacer; these must match
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        if (data.isEmpty()) {
            return 0
        }

        if (position == data.size) {
            return 3
        }

        return when (data[position]) {
            is RoadmapHeader -> 1
            is RoadmapItem -> 2
            else -> throw RuntimeException("Bad view type!!!::: " + data[position])
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading and spacer holders are not bound.
        when (holder) {
            is RoadmapHeaderViewHolder -> holder.onBind(data[position] as RoadmapHeader)
            is RoadmapItemViewHolder -> holder.onBind(data[position] as RoadmapItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> DefaultLoadingViewHolder.newInstance(parent)
            1 -> RoadmapHeaderViewHolder(parent)
            2 -> RoadmapItemViewHolder(parent, onRewardClaim)
            3 -> SpaceViewHolder(parent)
            else -> throw RuntimeException("Bad Row!!!::: " + viewType)
        }

    /**
     * A null list is ignored and the current rows stay. Otherwise the caller's list itself is
     * kept, not a copy, and every row is redrawn.
     */
    fun submitList(data: ArrayList<Any>?) {
        data?.let {
            this.data = it
            notifyDataSetChanged()
        }
    }
}
