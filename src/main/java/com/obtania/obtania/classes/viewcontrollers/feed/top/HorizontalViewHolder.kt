/*
 * Holds a nested RecyclerView as one row of an outer list: newInstance inflates the row against
 * its parent, and onBind hands it the adapter to show.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.LinearHorizontalRecyclerViewBinding
import com.obtania.obtania.ui.extensions.layoutInflater

class HorizontalViewHolder(private val binding: LinearHorizontalRecyclerViewBinding):RecyclerView.ViewHolder(binding.root) {

    fun onBind(inAdapter:RecyclerView.Adapter<RecyclerView.ViewHolder>){
        // Each bind replaces the nested list's adapter, so a recycled holder shows the new row's
        // items.
        binding.recyclerView.adapter = inAdapter
    }

    companion object{
        fun newInstance(parent: ViewGroup):HorizontalViewHolder{
            // attachToRoot is false because RecyclerView attaches rows itself, but the parent
            // still supplies layout params.
            val binding = LinearHorizontalRecyclerViewBinding.inflate(parent.layoutInflater,parent,false)
            return HorizontalViewHolder(binding)
        }
    }
}
