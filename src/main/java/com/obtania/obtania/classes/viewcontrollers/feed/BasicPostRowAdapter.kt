/*
 * Shows BasicPost rows in a RecyclerView, comparing list updates with the differ declared at the
 * bottom of the file. Once the adapter is attached, it keeps a weak reference to the RecyclerView
 * and ties a countdown timer manager to it. Both are released again on detach. Each row is a
 * BasicPostViewHolder built with channel-feed analytics values and given this adapter as its
 * parent, so deselectAll can reach every visible row.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.BasicPostViewHolder
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager
import java.lang.ref.WeakReference

class BasicPostRowAdapter(
) : ListAdapter<BasicPost, BasicPostViewHolder>(differ), DeselectItemsInterface {
    /**
     * Kept weak so that holding the adapter does not keep a detached RecyclerView in memory.
     */
    private var recyclerWeakReference: WeakReference<RecyclerView?> = WeakReference(null)
    /**
     * Passed to each row on bind; changing it does not rebind rows already on screen.
     */
    var commentViewColor = 0
    private val countDownTimerManager: ObtaniaCountDownTimerManager = ObtaniaCountDownTimerManager()
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerWeakReference = WeakReference(recyclerView)
        countDownTimerManager.attachToView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The timer manager is detached before the reference is cleared and before super runs,
        // mirroring the attach order in reverse.
        countDownTimerManager.detachFromView()
        recyclerWeakReference.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(viewHolder: BasicPostViewHolder, position: Int) {
        // A null item at this position leaves the holder unbound.
        var basicPost = getItem(position) ?: return
        viewHolder.onBind(basicPost, commentViewColor)
        // Set on each bind, so reused holders always point back to this adapter.
        viewHolder.setParentDeselectItemsInterface(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicPostViewHolder {
        return BasicPostViewHolder.newInstance(
            parent,
            subScreen = AnalyticsLibraryManager.Screen.Channel_Feed,
            tabName = NavigationAttributeAnalytics.TabName.Channel,
            screenName = NavigationAttributeAnalytics.ScreenName.Channel,
            segmentName = NavigationAttributeAnalytics.SegmentName.Channel
        )
    }

    override fun onViewRecycled(holder: BasicPostViewHolder) {
        // The holder is unbound before super so it releases its bound post before it goes back to
        // the pool.
        holder.onUnBind()
        super.onViewRecycled(holder)
    }

    override fun deselectAll() {
        // Does nothing once the adapter is detached and the weak reference is cleared or
        // collected.
        var mRecyclerView = recyclerWeakReference.get() ?: return
        val childCount = mRecyclerView.childCount
        // Only the attached child views are visited, so rows scrolled off screen are not reached.
        for (i in 0 until childCount) {
            val child = mRecyclerView.getChildAt(i)
            val basicPostViewHolder = mRecyclerView.getChildViewHolder(child) ?: continue
            // Only holders that implement DeselectItemsInterface are told to deselect; any others
            // are skipped.
            if (basicPostViewHolder is DeselectItemsInterface) {
                (basicPostViewHolder as DeselectItemsInterface).deselectAll()
            }
        }
    }
}

/**
 * Shared by every BasicPostRowAdapter through the ListAdapter constructor.
 */
val differ: DiffUtil.ItemCallback<BasicPost> = object : DiffUtil.ItemCallback<BasicPost>() {
    override fun areItemsTheSame(oldItem: BasicPost, newItem: BasicPost): Boolean {
        // Two posts are the same row when their identifiers match, even if other fields have
        // changed.
        return oldItem.identifier == newItem.identifier
    }

    override fun areContentsTheSame(oldItem: BasicPost, newItem: BasicPost): Boolean {
        // Content is compared with equals; when it returns false for a matching identifier, the
        // row is rebound in place instead of being removed and re-inserted.
        return oldItem == newItem
    }
}
