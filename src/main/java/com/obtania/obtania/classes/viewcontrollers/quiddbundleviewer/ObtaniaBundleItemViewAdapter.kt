/*
 * Backs a RecyclerView of bundle items. submitItems replaces the whole list and wraps each display
 * item with a front-facing flag. Each bind passes the item and its flag to the view holder, and a
 * recycled holder is told to unbind first.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaDisplayItem
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaPrintDisplayItem

class ObtaniaBundleItemViewAdapter : RecyclerView.Adapter<ObtaniaBundleItemViewHolder>() {

    /**
     * Positions index straight into this list, so it must match what the RecyclerView was last
     * notified of.
     */
    private var items: MutableList<ObtaniaItemWrapper> = mutableListOf()

    private data class ObtaniaItemWrapper(val obtaniaDisplayItem: ObtaniaDisplayItem, var showFront: Boolean)

    init {
        // Stable ids rely on getItemId returning a distinct id for each item.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    /**
     * A print's identifier wins over the obtania's, so two prints of the same obtania get separate
     * ids.
     */
    override fun getItemId(position: Int): Long {
        return items[position].obtaniaDisplayItem.run { (this as? ObtaniaPrintDisplayItem)?.getObtaniaPrint()?.identifier ?: this.obtania.identifier.toLong() }
    }

    /**
     * A null list clears the adapter. Every new item starts with its front showing, and the
     * full-change notify rebinds all rows.
     */
    fun submitItems(obtaniaDisplayItems: List<ObtaniaDisplayItem>?) {
        items.clear()
        obtaniaDisplayItems?.map {
            ObtaniaItemWrapper(it, true)
        }?.let(items::addAll)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ObtaniaBundleItemViewHolder, position: Int) {
        val itemWrapper = items[position]
        holder.onBind(itemWrapper.obtaniaDisplayItem, itemWrapper.showFront)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObtaniaBundleItemViewHolder =
        ObtaniaBundleItemViewHolder(parent)

    override fun onViewRecycled(holder: ObtaniaBundleItemViewHolder) {
        holder.onUnBind()
        super.onViewRecycled(holder)
    }
}
