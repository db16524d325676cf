/*
 * A RecyclerView that shows either itself, a loading view or an empty view. Setting either view or
 * the adapter recomputes visibility. While the status is LOADING and a loading view exists, only
 * the loading view shows; otherwise the status moves to READY and the list or the empty view
 * shows, chosen by item count. Data changes from a registered adapter are debounced through the
 * main handler, so the ready update reruns one second after the last change.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.obtania.obtania.Classes.ViewControllers.Shop.DeselectItemsInterface

open class ObtaniaEmptyViewRecyclerView : RecyclerView
{
	companion object
	{
		enum class Status { LOADING, READY }
	}

	var emptyView: View? = null
		set(value)
		{
			field = value
			updateUI()
		}

    var loadingView: View? = null
        set(value)
        {
            field = value
            updateUI()
        }

	// Nothing here sets LOADING again, so once updateReadyUI runs, later updates always take the
	// ready path.
	private var status: Status = Status.LOADING
	// Shared with the observer, which posts updateReadyUIRunnable on this handler, so the delayed
	// update runs on the main thread.
	internal val mainHandler = Handler(Looper.getMainLooper())
	internal val updateReadyUIRunnable: Runnable = ObtaniaEmptyViewRecyclerViewUpdateReadyUIRunnable(this)
	private val observer = ObtaniaEmptyViewRecyclerViewObserver(this)

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


	private fun updateUI()
	{
		// A null loading view skips the loading state at once, even before any adapter is set.
		if (status == Status.LOADING && loadingView != null)
		{
            visibility = View.GONE
			emptyView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
        } else {
			updateReadyUI()
		}
	}

	internal fun updateReadyUI()
	{
		status = Status.READY

		// A null adapter counts as zero items, so a set empty view shows and the list hides.
		val numItems = adapter?.itemCount ?: 0
        loadingView?.visibility = View.GONE
        emptyView?.visibility = if (numItems > 0) View.GONE else View.VISIBLE

        // -----------------------------------------------
        // if there is an empty view and there are no items, hide the recycler
        // otherwise make the recycler view visible
        // -----------------------------------------------
        visibility = if (emptyView == null) View.VISIBLE
        else {
            if (numItems > 0) View.VISIBLE else View.GONE
        }
	}

	// A ObtaniaPagedListAdapter never gets the observer. The update happens here on set, but later
	// data changes on such an adapter do not refresh the empty view.
	override fun setAdapter(adapter: Adapter<*>?) {
		if (this.adapter != null && this.adapter !is ObtaniaPagedListAdapter<*>) {
			this.adapter?.unregisterAdapterDataObserver(observer)
		}
		// The old adapter is unregistered before the base swap, so it no longer schedules updates
		// for this view.
		super.setAdapter(adapter)
		if (adapter != null && adapter !is ObtaniaPagedListAdapter<*>) {
			adapter.registerAdapterDataObserver(observer)
		}
		updateUI()
	}

	override fun onScrollStateChanged(state: Int) {
		super.onScrollStateChanged(state)
		// Every scroll state change, going idle included, clears the selection on adapters that
		// implement DeselectItemsInterface.
		val dscia = this.adapter as? DeselectItemsInterface ?: return
		dscia.deselectAll()
	}
}
