package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

import android.support.v7.widget.RecyclerView
import java.lang.ref.WeakReference

abstract class ObtaniaBaseAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>(),
    ObtaniaLayoutManagerListener {

    /**
     * Both Obtania layout managers are wired up the same way. They get a weak reference to the list
     * so they can look up view holders, and this adapter is registered to hear detach events. Any
     * other layout manager is left alone.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        when (layoutManager) {
            is ObtaniaLinearLayoutManager -> {
                layoutManager.recyclerView = WeakReference(recyclerView)
                layoutManager.addObtaniaLayoutManagerListener(this)
            }
            is ObtaniaGridLayoutManager -> {
                layoutManager.recyclerView = WeakReference(recyclerView)
                layoutManager.addObtaniaLayoutManagerListener(this)
            }
        }
    }
    /**
     * This must undo the attach step so the manager stops calling this adapter. The manager's add
     * method does not block duplicates, so attach and detach calls need to stay paired.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        when (layoutManager) {
            is ObtaniaLinearLayoutManager -> {
                layoutManager.recyclerView = null
                layoutManager.removeObtaniaLayoutManagerListener(this)
            }
            is ObtaniaGridLayoutManager -> {
                layoutManager.recyclerView = null
                layoutManager.removeObtaniaLayoutManagerListener(this)
            }
        }
    }

    /**
     * The detach hooks do nothing here so subclasses only need to override the ones they use.
     */
    override fun onPreDetachView(vh: RecyclerView.ViewHolder, i: Int) {
    }

    override fun onPostDetachView(vh: RecyclerView.ViewHolder, i: Int) {
    }
}
