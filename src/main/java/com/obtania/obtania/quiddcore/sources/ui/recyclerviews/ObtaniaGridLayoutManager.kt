/*
 * Grid layout manager that notifies registered listeners just before and just after each child
 * view is detached or removed, passing the view's holder and adapter position. It finds both
 * values through a weakly held RecyclerView. The index-based detach and remove calls go through
 * the view-based overrides, so every path runs the same pre-callback, superclass call and
 * post-callback order. setRecyclerView must be called before any notification can happen; while
 * the reference is unset or cleared, the holder is null and no listener hears of the detach.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

open class ObtaniaGridLayoutManager : GridLayoutManager {
    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Weak, so this manager does not keep the RecyclerView reachable; once it is collected, get()
     * returns null and notifications stop.
     */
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
        // Looked up before super runs and reused afterwards, so both callbacks get the same
        // position; it is -1 when no RecyclerView is reachable.
        val position = recyclerView?.get()?.getChildAdapterPosition(child) ?: -1
        onPreDetach(holder, position)
        super.detachView(child)
        onPostDetach(holder, position)
    }

    override fun detachViewAt(index: Int) {
        // A null child at this index ends the call without detaching anything.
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
            // A null holder returns at the first listener, so listeners are either all told or all
            // skipped, never given a null.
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
