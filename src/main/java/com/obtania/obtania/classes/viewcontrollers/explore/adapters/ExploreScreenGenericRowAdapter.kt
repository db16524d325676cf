package com.obtania.obtania.classes.viewcontrollers.explore.adapters

import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaListAdapter
import java.lang.ref.WeakReference

//region ObtaniaAdapter
abstract class ExploreScreenGenericRowAdapter<Item, RW : RecyclerView.ViewHolder>: ObtaniaListAdapter<Item, RW>()
{
/**
 * Stable ids let RecyclerView keep views across list updates instead of rebinding all rows.
 */
init {
    //List id should not change, so stable ids is true :)
    setHasStableIds(true)
}

    //region assign recyclerview as weak reference
    var recyclerViewWeakReference: WeakReference<RecyclerView>? = null
        private set

    //default for most stuff. Override hasStableIds and getItemId when not using this behavior.
    override fun getItemId(position: Int): Long = getItem(position).hashCode().toLong()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView)
        // Held weakly so the adapter does not keep a detached RecyclerView alive.
        recyclerViewWeakReference = WeakReference(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerViewWeakReference = null
    }
    //endregion
}
