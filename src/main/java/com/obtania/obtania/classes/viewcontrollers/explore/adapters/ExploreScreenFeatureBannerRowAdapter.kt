/*
 * Runs a banner row that snaps to one banner per page and advances on its own. Attaching installs
 * a PagerSnapHelper and a scroll listener that pauses advancing during a drag and resets the
 * deadline afterward. An outside countdown calls onTimeTick, which forwards the tick to visible
 * countdown holders and, once time is up while advancing is enabled, smooth-scrolls to the next
 * banner. targetTime exposes the nextAutoScroll deadline, which submitList also resets.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.explore.viewholders.FeatureBannerViewHolder
import com.obtania.obtania.models.realm.FeatureBanner
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class ExploreScreenFeatureBannerRowAdapter: ExploreScreenGenericRowAdapter<FeatureBanner?, FeatureBannerViewHolder>(), CountDownListener
{
    companion object
    {
        // Milliseconds between advances, and the wait after a drag or a new list.
        private const val scrollDelay: Long = 4000
    }

    //region Auto Scroll
    private var recyclerViewRef: WeakReference<RecyclerView>? = null
    private var autoScrollEnable: AtomicBoolean = AtomicBoolean(true)
    private var nextAutoScroll: AtomicLong = AtomicLong(0)
    private val pagerSnapHelper = PagerSnapHelper()

    private val scrollListener = object: RecyclerView.OnScrollListener()
    {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
        {
            super.onScrollStateChanged(recyclerView, newState)
            if(newState == RecyclerView.SCROLL_STATE_DRAGGING)
            {
                autoScrollEnable.set(false)
            }
            else
            {
                // Idle and settling both re-enable advancing and restart the wait, so the smooth
                // scroll started in onTimeTick also pushes the deadline out.
                autoScrollEnable.set(true)
                nextAutoScroll.set(System.currentTimeMillis() + scrollDelay)
            }
        }

    }

    override val targetTime: Long
        get() = nextAutoScroll.get()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewRef = WeakReference(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
        pagerSnapHelper.attachToRecyclerView(recyclerView)
    }

    // Undoes the attach steps before calling super, so the old RecyclerView keeps neither the snap
    // helper nor the listener.
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView)
    {
        pagerSnapHelper.attachToRecyclerView(null)
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerViewRef = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onTimeTick(currentTime: Long, timeLeft: Long)
    {
        recyclerViewRef?.get()?.apply {
            for(i in 0 until this.childCount)
            {
                val view = getChildAt(i)
                getChildViewHolder(view)?.apply {
                    (this as? CountDownListener)?.apply {
                        // targetTime here resolves to the child holder's own property, the
                        // innermost receiver, so each holder gets the time left to its own
                        // deadline rather than this adapter's.
                        val tick = targetTime - currentTime
                        onTimeTick(currentTime, tick)
                    }
                }
            }
        }
        if(timeLeft <= 0 && autoScrollEnable.get())
        {
            (recyclerViewRef?.get())?.apply {
                val rvManager = (this.layoutManager) as? LinearLayoutManager
                rvManager?.apply {
                    val index = findFirstVisibleItemPosition()
                    var targetIndex = index + 1
                    // Wraps around: with 3 items and item 2 first visible, 3 becomes 0; a -1
                    // position from an empty layout also ends at 0.
                    if(targetIndex >= this@ExploreScreenFeatureBannerRowAdapter.itemCount) targetIndex = 0
                    smoothScrollToPosition(targetIndex)
                    nextAutoScroll.set(currentTime + scrollDelay)
                }
            }
        }
    }

    //endregion

    override fun submitList(list: List<Any>?)
    {
        super.submitList(list)
        nextAutoScroll.set(System.currentTimeMillis() + scrollDelay)
    }

    override fun onGetItemViewType(position: Int): Int
    {
        return 0 //who needs a viewtype any way
    }

    override fun onBindItemViewHolder(holder: FeatureBannerViewHolder, position: Int, banner: FeatureBanner?)
    {
        // A null banner leaves the holder showing whatever it was last bound to.
        banner?.let { holder.onBind(it) }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): FeatureBannerViewHolder = FeatureBannerViewHolder(parent)
}
