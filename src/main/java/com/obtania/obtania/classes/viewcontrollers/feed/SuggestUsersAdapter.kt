/*
 * Lists suggested users. Each row is bound with the tab, screen and segment names given to the
 * constructor, a color chosen by position, and the shared SuggestedUserInterface. While the base
 * adapter uses its empty holder, that holder shows a loading message. Holders are released through
 * onUnBind when they are recycled and also when the adapter leaves the RecyclerView.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.SuggestUserViewHolder
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.realm.SuggestedItem
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaListAdapter
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaBaseSearchingViewHolder

class SuggestUsersAdapter(private val tabName: NavigationAttributeAnalytics.TabName,
                          private val screenName: NavigationAttributeAnalytics.ScreenName,
                          private val segmentName: NavigationAttributeAnalytics.SegmentName?) : ObtaniaListAdapter<SuggestedItem, SuggestUserViewHolder>() {

    /**
     * Holders receive this value when they are bound, so setting it later affects only rows bound
     * after that.
     */
    var suggestedUserInterface: SuggestedUserInterface? = null
    /**
     * These colors are cycled by position in onBindItemViewHolder.
     */
    private val mainColors: List<Int> = listOf(
            Color.parseColor("#FD0075"),
            Color.parseColor("#700087"),
            Color.parseColor("#3DDC97"),
            Color.parseColor("#6025FF")
    )

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Forces every row to be rebound each time the adapter is attached.
        notifyDataSetChanged()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Unbinds the holders still attached as children, in addition to the ones unbound through
        // onViewRecycled.
        for (index in 0 until recyclerView.childCount) {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(index)) as? SuggestUserViewHolder)?.onUnBind()
        }
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is SuggestUserViewHolder) {
            holder.onUnBind()
        }
        super.onViewRecycled(holder)
    }

    override fun onGetItemViewType(position: Int): Int {
        // Every item uses the same view type, so one holder class serves all rows.
        return 1
    }

    override fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ObtaniaBaseSearchingViewHolder.newInstance(parent)
    }

    /**
     * The cast is unchecked: the holder must come from onCreateEmptyViewHolder, or a
     * ClassCastException is thrown.
     */
    override fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as ObtaniaBaseSearchingViewHolder).onBind(
                ResourceManager.getResourceColor(R.color.barColorProfile),
                ResourceManager.getResourceColor(R.color.darkTextColorMedium),
                ResourceManager.getResourceString(R.string.Loadingdotdotdot)
        )
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SuggestUserViewHolder {
        return SuggestUserViewHolder.newInstance(parent, tabName, screenName, segmentName)
    }

    override fun onBindItemViewHolder(holder: SuggestUserViewHolder, position: Int, item: SuggestedItem) {
        // The color index wraps around, so position 5 gives 5 % 4 = 1, the second color.
        item?.let { holder.onBind(it, mainColors[position % mainColors.size], suggestedUserInterface) }
    }
}
