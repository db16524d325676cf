/*
 * Feeds a list of purchase results into a RecyclerView, creating an item view holder for each row
 * and binding the result at each row's position to it.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.listingsummary

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.models.realm.ObtaniaListingPurchaseResult

class ListingSummaryAdapter(private val list: ArrayList<ObtaniaListingPurchaseResult>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The adapter is typed over the generic ViewHolder, so the holder is checked before
        // binding; any other holder type is left unbound.
        if (holder is ListingSummaryItemViewHolder) {
            holder.onBind(list[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ListingSummaryItemViewHolder.getInstance(parent)
    }
}
