/*
 * Declares a callback that receives an adapter and its view holders.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

import android.support.v7.widget.RecyclerView

interface ItemUpdateRunnable
{
    fun run(adapter: RecyclerView.Adapter<*>, viewHolders: ArrayList<RecyclerView.ViewHolder>)
}
