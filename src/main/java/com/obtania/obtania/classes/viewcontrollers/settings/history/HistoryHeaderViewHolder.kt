/*
 * Holds a list-header row inflated from item_row_list_header. At construction it colours the title
 * and subtitle with the dark text colour and the background with a translucent light colour. Only
 * the title is exposed, and HistoryAdapter writes the formatted date into it.
 */
package com.obtania.obtania.classes.viewcontrollers.settings.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager

class HistoryHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleTextView: TextView  = itemView.findViewById(R.id.title_textview)
    private val subTitleTextView: TextView = itemView.findViewById(R.id.subtitle_textview)

    init {
        titleTextView.setTextColor(ResourceManager.getResourceColor(R.color.darkTextColor))
        subTitleTextView.setTextColor(ResourceManager.getResourceColor(R.color.darkTextColor))
        itemView.setBackgroundColor(ResourceManager.getResourceColor(R.color.lightBackgroundColorTransparent80))
    }

    companion object {
        fun newInstance(parent: ViewGroup): HistoryHeaderViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself, while parent
            // still supplies the layout params.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_row_list_header, parent, false)
            return HistoryHeaderViewHolder(itemView)
        }
    }
}
