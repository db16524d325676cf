/*
 * RecyclerView adapter for the achievement list. submitList replaces the list, counts the achieved
 * items, reports that count to the listener and redraws every row. Each row receives its
 * achievement, a pair of badge icon resources looked up by kind, and the listener that handles
 * clicks.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile.achievements

import androidx.recyclerview.widget.RecyclerView
import android.util.Pair
import android.util.SparseArray
import android.view.ViewGroup

class AchievementsAdapter(private val achievementsListener: AchievementsInterface, private val achievementBadgeIcons: SparseArray<Pair<Int, Int>>) : RecyclerView.Adapter<AchievementsViewHolder>() {
    private var achievementList: List<Achievement>? = null
    /**
     * Holds the last count sent to the listener; it is written only by updateAchievementCount.
     */
    private var achievementCompletedCount: Int = 0

    fun submitList(achievementList: List<Achievement>?) {

        // The != check uses List equality, so a new list holding the same Achievement objects in
        // the same order is skipped too. A null list never clears the current one.
        if (this.achievementList != achievementList && achievementList != null) {
            this.achievementList = achievementList

            updateAchievementCount(this.achievementList!!)

            // The whole list is redrawn, because no per-item diff is computed.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementsViewHolder {
        return AchievementsViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: AchievementsViewHolder, position: Int) {
        if (achievementList != null) {
            val achievement = achievementList!![position]
            // The icon pair is looked up by the raw kind value; a kind missing from the
            // SparseArray gets a pair of 0, which shows no icon.
            val iconPair = achievementBadgeIcons.get(achievementList!![position].kind, Pair(0, 0))
            holder.onBind(achievement, iconPair, achievementsListener)
        }
    }

    override fun getItemCount(): Int {
        // Shows no rows until the first list is submitted.
        return if (achievementList != null) achievementList!!.size else 0
    }

    /**
     * Counts the achievements with a non-zero timestamp, for example 3 out of 5, and passes that
     * count to the listener.
     */
    private fun updateAchievementCount(achievementList: List<Achievement>) {
        val completedAchievementList = achievementList.filter {
            it -> it.isAchieved()
        }
        achievementCompletedCount = completedAchievementList.size

        achievementsListener.onAchievementsCompleted(achievementCompletedCount)
    }
}
