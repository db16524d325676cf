/*
 * Debounces adapter events for an ObtaniaEmptyViewRecyclerView. Each full change, insertion or
 * removal cancels the pending ready update and posts a new one a second later. A burst of events
 * therefore ends in one refresh, while moves and range changes trigger none.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

import android.support.v7.widget.RecyclerView

class ObtaniaEmptyViewRecyclerViewObserver(private val recyclerView: ObtaniaEmptyViewRecyclerView) : RecyclerView.AdapterDataObserver()
{
    override fun onChanged() {
        recyclerView.mainHandler.removeCallbacks(recyclerView.updateReadyUIRunnable)
        recyclerView.mainHandler.postDelayed(recyclerView.updateReadyUIRunnable, 1000L)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        recyclerView.mainHandler.removeCallbacks(recyclerView.updateReadyUIRunnable)
        recyclerView.mainHandler.postDelayed(recyclerView.updateReadyUIRunnable, 1000L)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        recyclerView.mainHandler.removeCallbacks(recyclerView.updateReadyUIRunnable)
        recyclerView.mainHandler.postDelayed(recyclerView.updateReadyUIRunnable, 1000L)
    }
}
