/*
 * A grid layout manager that tells registered listeners before and after a child view is detached
 * or removed, passing its view holder and adapter position. Holder and position are found through
 * a weakly held RecyclerView, which ObtaniaBaseAdapter sets on attach and clears on detach. If
 * that reference is unset or no holder is found, no listener is called. The index-based methods
 * resolve the child and delegate to the view-based ones, so each path notifies once.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import java.lang.ref.WeakReference

open class ObtaniaGridLayoutManager : GridLayoutManager {
	constructor(context: Context, spanCount: Int) : super(context, spanCount)
	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
			super(context, attrs, defStyleAttr, defStyleRes)


	/**
	 * This is weak so the manager does not keep the RecyclerView alive. It stays null until a
	 * ObtaniaBaseAdapter attaches, and while it is null no listener is called.
	 */
	var recyclerView: WeakReference<RecyclerView>? = null
	private val listenerArray: ArrayList<ObtaniaLayoutManagerListener> = ArrayList()

	override fun detachView(child: View) {
		val vh: RecyclerView.ViewHolder? = recyclerView?.get()?.findContainingViewHolder(child)
		// Falls back to -1 when the list is unset or already collected, so listeners can get -1 as
		// the position.
		val i = recyclerView?.get()?.getChildAdapterPosition(child) ?: -1
		onPreDetach(vh, i)
		super.detachView(child)
		onPostDetach(vh, i)
	}

	override fun detachViewAt(index: Int) {
		// A null child at the index skips both the detach and every listener.
		val view: View? = getChildAt(index)
		if(view != null)
			detachView(view)
	}

	override fun removeView(child: View) {
		val vh: RecyclerView.ViewHolder? = recyclerView?.get()?.findContainingViewHolder(child)
		val i = recyclerView?.get()?.getChildAdapterPosition(child) ?: -1
		onPreDetach(vh, i)
		super.removeView(child)
		onPostDetach(vh, i)
	}


	override fun removeViewAt(index: Int) {
		val view: View? = getChildAt(index)
		if(view != null)
			removeView(view)
	}

	override fun removeAllViews() {
		super.removeAllViews()
	}

	fun addObtaniaLayoutManagerListener(listener: ObtaniaLayoutManagerListener)
	{
		// Duplicates are kept, so a listener added twice is called twice, and one remove call
		// drops only its first entry.
		listenerArray.add(listener)
	}

	fun removeObtaniaLayoutManagerListener(listener: ObtaniaLayoutManagerListener)
	{
		listenerArray.remove(listener)
	}

	private fun onPreDetach(vh: RecyclerView.ViewHolder?, i: Int)
	{
		if(vh == null)
			return

		// Listeners are called in the order they were added.
		listenerArray.forEach { it.onPreDetachView(vh, i) }
	}
	private fun onPostDetach(vh: RecyclerView.ViewHolder?, i: Int)
	{
		if(vh == null)
			return

		listenerArray.forEach { it.onPostDetachView(vh, i) }
	}
}
