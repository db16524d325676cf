/*
 * Adapter base that links itself to ObtaniaLinearLayoutManager or ObtaniaGridLayoutManager while
 * attached to a RecyclerView. On attach it hands the layout manager a weak reference to the
 * RecyclerView and registers as its listener. On detach it clears that reference and unregisters.
 * The detach-view callbacks are empty defaults that subclasses may override.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

abstract class ObtaniaBaseAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>(), ObtaniaLayoutManagerListener {

    /**
     * Only the two Obtania layout managers get the RecyclerView and this listener; any other layout
     * manager is left untouched.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        val layoutManager = recyclerView.layoutManager
        if (layoutManager is ObtaniaLinearLayoutManager) {
            // A weak reference keeps the layout manager from holding the RecyclerView alive by
            // itself.
            layoutManager.setRecyclerView(WeakReference(recyclerView))
            layoutManager.addObtaniaLayoutManagerListener(this)
        } else if (layoutManager is ObtaniaGridLayoutManager) {
            layoutManager.setRecyclerView(WeakReference(recyclerView))
            layoutManager.addObtaniaLayoutManagerListener(this)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        // The layout manager is read again at detach time, so the same type checks decide what
        // gets cleared.
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is ObtaniaLinearLayoutManager) {
            layoutManager.setRecyclerView(null)
            layoutManager.removeObtaniaLayoutManagerListener(this)
        } else if (layoutManager is ObtaniaGridLayoutManager) {
            layoutManager.setRecyclerView(null)
            layoutManager.removeObtaniaLayoutManagerListener(this)
        }
    }

    override fun onPreDetachView(vh: RecyclerView.ViewHolder, position: Int) {}
    override fun onPostDetachView(vh: RecyclerView.ViewHolder, position: Int) {}

}
