/*
 * Inflates a header row for a RecyclerView list, tints its title and divider line with one color
 * given at construction, and on each bind shows a singular or plural category title.
 */
package com.obtania.obtania.Classes.ViewControllers.Quidds.ProductDetails

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView

class ObtaniaBundlesHeaderViewHolder(parentViewGroup: ViewGroup, private val textColorInt: Int) : RecyclerView.ViewHolder(LayoutInflater.from(parentViewGroup.context).inflate(R.layout.viewholder_obtania_product_detail_header, parentViewGroup, false)) {
    private val titleTextView: ObtaniaTextView = itemView.findViewById(R.id.textView_title)
    private val lineView: View = itemView.findViewById(R.id.view_line)

    /**
     * Color is applied once here, since a recycled holder keeps it and onBind only swaps the text.
     */
    init {
        titleTextView.setTextColor(textColorInt)
        lineView.setBackgroundColor(textColorInt)
    }


    fun onBind(isPlural: Boolean) {
        titleTextView.setText(if (isPlural) R.string.obtania_product_detail_categories else R.string.obtania_product_detail_category)
    }

}
