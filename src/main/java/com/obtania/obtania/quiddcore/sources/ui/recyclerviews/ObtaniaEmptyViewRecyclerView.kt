/*
 * RecyclerView that shows itself, a loading view or an empty view, depending on a LOADING/READY
 * status and the adapter's item count. It starts in LOADING. Data changes reported by the adapter
 * restart a one-second timer on the main thread, and when it fires the status becomes READY and
 * visibilities are recomputed. Starting a drag scroll clears selection through a deselect
 * interface.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface

open class ObtaniaEmptyViewRecyclerView : RecyclerView {
    private var emptyView: View? = null
    private var loadingView: View? = null
    private var status = Status.LOADING
    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance, so removeCallbacks can cancel the pending update before a new
     * one is posted.
     */
    internal val updateReadyUIRunnable = Runnable { updateReadyUI() }

    var parentDeselectInterface: DeselectItemsInterface? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            // Removing and then reposting debounces the update: a burst of changes produces one
            // update one second after the last.
            mainHandler.removeCallbacks(updateReadyUIRunnable)
            mainHandler.postDelayed(updateReadyUIRunnable, 1000)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            mainHandler.removeCallbacks(updateReadyUIRunnable)
            mainHandler.postDelayed(updateReadyUIRunnable, 1000)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            mainHandler.removeCallbacks(updateReadyUIRunnable)
            mainHandler.postDelayed(updateReadyUIRunnable, 1000)
        }
    }

    private fun deselectAll() {
        // The parent interface takes priority; the adapter is asked only when
        // parentDeselectInterface is null.
        parentDeselectInterface?.deselectAll()
            ?: (adapter as? DeselectItemsInterface)?.deselectAll()
    }

    private fun updateReadyUI() {
        status = Status.READY
        val itemCount = adapter?.itemCount ?: 0
        loadingView?.visibility = GONE
        emptyView?.visibility = if (itemCount > 0) GONE else VISIBLE
        // With no empty view, the list stays visible even when it has no items. With one set,
        // itemCount 0 shows only the empty view.
        visibility = if (emptyView == null || itemCount > 0) VISIBLE else GONE
    }

    private fun updateUI() {
        // Status is only ever set to READY, so once ready the loading view is not shown again.
        if (status === Status.LOADING && loadingView != null) {
            visibility = GONE
            emptyView?.visibility = GONE
            loadingView?.visibility = VISIBLE
        } else {
            updateReadyUI()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            deselectAll()
        }
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // this.adapter still holds the old adapter here, so the observer is removed before super
        // replaces it. Paged-list adapters are never observed.
        this.adapter?.let { adapter ->
            if (adapter !is ObtaniaPagedListAdapter<*, *>) {
                adapter.unregisterAdapterDataObserver(observer)
            }
        }
        super.setAdapter(adapter)
        adapter?.let { adapter ->
            if (adapter !is ObtaniaPagedListAdapter<*, *>) {
                adapter.registerAdapterDataObserver(observer)
            }
        }

        updateUI()
    }

    fun setEmptyView(emptyView: View?) {
        this.emptyView = emptyView
        updateUI()
    }

    fun setLoadingView(loadingView: View?) {
        this.loadingView = loadingView
        updateUI()
    }

    companion object {
        enum class Status {
            LOADING, READY
        }
    }
}
