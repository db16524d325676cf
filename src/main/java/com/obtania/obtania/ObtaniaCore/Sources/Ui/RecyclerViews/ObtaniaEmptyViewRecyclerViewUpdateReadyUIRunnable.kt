/*
 * Runs the view's ready-state update when posted on its main handler.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

class ObtaniaEmptyViewRecyclerViewUpdateReadyUIRunnable(private val recyclerView: ObtaniaEmptyViewRecyclerView): Runnable
{
    override fun run() {
        recyclerView.updateReadyUI()
    }
}
