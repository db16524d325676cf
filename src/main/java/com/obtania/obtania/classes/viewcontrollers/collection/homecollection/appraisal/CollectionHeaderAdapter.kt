/*
 * Shows a single header row in a RecyclerView: one item, bound from the CollectionHeaderTitle
 * given at construction through a CollectionRecentLowsViewHolder.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class CollectionHeaderAdapter(private val header: CollectionHeaderTitle) : RecyclerView.Adapter<CollectionRecentLowsViewHolder>() {
    override fun getItemViewType(position: Int): Int {
        // The view type is the header's hash, which follows titleResId because the header is a
        // data class.
        return header.hashCode()
    }

    override fun onBindViewHolder(holder: CollectionRecentLowsViewHolder, position: Int) {
        holder.onBind(header)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionRecentLowsViewHolder {
        return CollectionRecentLowsViewHolder.newInstance(parent)
    }

    override fun getItemCount(): Int = 1
}
