/*
 * Linear layout manager that calls registered listeners immediately before and after a child view
 * is detached or removed, handing over the child's view holder and adapter position. Both values
 * come from a RecyclerView held only weakly and supplied through setRecyclerView, which must be
 * called first. Until then, or once the reference is cleared, the holder is null and listeners get
 * no calls. Index-based detach and remove delegate to the view-based overrides, so listeners
 * always see one sequence: pre-callback, superclass call, post-callback.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

open class ObtaniaLinearLayoutManager : LinearLayoutManager {
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private var recyclerView: WeakReference<RecyclerView>? = null

    private val listenerArray = arrayListOf<ObtaniaLayoutManagerListener>()


    fun addObtaniaLayoutManagerListener(listener: ObtaniaLayoutManagerListener) {
        listenerArray.add(listener)
    }

    fun removeObtaniaLayoutManagerListener(listener: ObtaniaLayoutManagerListener) {
        listenerArray.remove(listener)
    }

    override fun detachView(child: View) {
        val holder = recyclerView?.get()?.findContainingViewHolder(child)
        // Read before super.detachView so the post-callback receives the same position; falls back
        // to -1 if the RecyclerView cannot be reached.
        val position = recyclerView?.get()?.getChildAdapterPosition(child) ?: -1
        onPreDetach(holder, position)
        super.detachView(child)
        onPostDetach(holder, position)
    }

    override fun detachViewAt(index: Int) {
        // If there is no child at this index, this returns without detaching anything.
        detachView(getChildAt(index) ?: return)
    }

    override fun removeView(child: View) {
        val holder = recyclerView?.get()?.findContainingViewHolder(child)
        val position = recyclerView?.get()?.getChildAdapterPosition(child) ?: -1
        onPreDetach(holder, position)
        super.removeView(child)
        onPostDetach(holder, position)
    }

    override fun removeViewAt(index: Int) {
        removeView(getChildAt(index) ?: return)
    }

    private fun onPreDetach(holder: RecyclerView.ViewHolder?, position: Int) {
        for (listener in listenerArray) {
            // A null holder exits the whole loop, so all listeners are skipped together rather
            // than one being handed null.
            listener.onPreDetachView(holder ?: return, position)
        }
    }

    private fun onPostDetach(holder: RecyclerView.ViewHolder?, position: Int) {
        for (listener in listenerArray) {
            listener.onPostDetachView(holder ?: return, position)
        }
    }

    fun setRecyclerView(recyclerView: WeakReference<RecyclerView>?) {
        this.recyclerView = recyclerView
    }
}
