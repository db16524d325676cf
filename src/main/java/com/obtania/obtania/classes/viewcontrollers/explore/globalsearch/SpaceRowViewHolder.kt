/*
 * Holder for an empty spacer row in global search; it only inflates the space-row layout and binds
 * no data.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.inflate

class SpaceRowViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(R.layout.item_cell_global_search_space_row.inflate(parent))
