/*
 * Shows prints in a RecyclerView list, diffing by identifier to match rows and by equality to
 * decide rebinds. Each row's holder builds its own view and gets the same click listener.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.obtania.obtania.models.realm.ObtaniaPrint

class MultiplePrintsAdapter(private val listener: (ObtaniaPrint, Int) -> Unit) : ListAdapter<ObtaniaPrint, MultiplePrintsViewHolder>(object :
    DiffUtil.ItemCallback<ObtaniaPrint>() {
    override fun areItemsTheSame(oldItem: ObtaniaPrint, newItem: ObtaniaPrint): Boolean {
        // Items with the same identifier count as one row that moved or changed, not as a removal
        // plus an insert.
        return oldItem.identifier == newItem.identifier
    }

    override fun areContentsTheSame(oldItem: ObtaniaPrint, newItem: ObtaniaPrint): Boolean {
        // Content comparison uses ObtaniaPrint equality; changes it does not see will not trigger a
        // rebind.
        return oldItem == newItem
    }
}) {
    override fun onBindViewHolder(holder: MultiplePrintsViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiplePrintsViewHolder {
        // The listener is handed over once at creation, so rebinding a holder to another print
        // reuses it.
        return MultiplePrintsViewHolder.newInstance(parent, listener)
    }
}
