/*
 * Wraps a given adapter into exactly one row, and that row's holder receives the inner adapter on
 * each bind. This lets a horizontal list sit as a single item inside an outer list.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R

class HorizontalAdapter(
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : RecyclerView.Adapter<HorizontalViewHolder>() {


    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        holder.onBind(adapter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        return HorizontalViewHolder.newInstance(parent)
    }

    override fun getItemCount(): Int {
        // Always one row, because the whole inner list lives in that single holder.
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.linear_horizontal_recycler_view
    }
}
