/*
 * A linear layout manager that has the same detach and remove notifications as
 * ObtaniaGridLayoutManager. Each child detached or removed, by view or by index, triggers
 * onPreDetachView before the base operation and onPostDetachView after it. Holder and position
 * come from a weak RecyclerView reference set by ObtaniaBaseAdapter. When that reference is unset
 * or collected, or the child has no holder, no listener runs. Only the XML-style four-argument
 * constructor is offered.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import java.lang.ref.WeakReference

open class ObtaniaLinearLayoutManager : LinearLayoutManager {

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)


	var recyclerView: WeakReference<RecyclerView>? = null
	private val listenerArray: ArrayList<ObtaniaLayoutManagerListener> = ArrayList()

	override fun detachView(child: View) {
		val vh: RecyclerView.ViewHolder? = recyclerView?.get()?.findContainingViewHolder(child)
		val i = recyclerView?.get()?.getChildAdapterPosition(child) ?: -1
		// Holder and position are captured before the base call, and the same values go to both
		// hooks even though the child is gone by the second.
		onPreDetach(vh, i)
		super.detachView(child)
		onPostDetach(vh, i)
	}

	/**
	 * A null child at the index skips the detach and every listener.
	 */
	override fun detachViewAt(index: Int) {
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

		listenerArray.forEach { it.onPreDetachView(vh, i) }
	}
	private fun onPostDetach(vh: RecyclerView.ViewHolder?, i: Int)
	{
		if(vh == null)
			return

		listenerArray.forEach { it.onPostDetachView(vh, i) }
	}
}
