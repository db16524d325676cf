/*
 * Serves one fixed header as a single-row RecyclerView adapter and forwards see-all taps and
 * duration picks to the given callbacks.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.enums.Enums.TimeAgoDuration

class TopSoldHeaderAdapter(
    private val header: TopSoldHeader,
    private val onSeeAllSelected: () -> Unit,
    private val onTimeAgoChanged: (TimeAgoDuration) -> Unit
) : RecyclerView.Adapter<TopSoldHeaderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopSoldHeaderViewHolder {
        return TopSoldHeaderViewHolder.newInstance(parent, onTimeAgoChanged, onSeeAllSelected)
    }

    override fun getItemViewType(position: Int): Int {
        // A data class's hashCode covers all of its properties, so this view type changes whenever
        // sortOptionText changes.
        return header.hashCode()
    }

    fun onTimeAgoChanged(sortOptionText: TimeAgoDuration) {
        // Mutates the shared header and then rebinds row 0, the adapter's only position.
        header.sortOptionText = sortOptionText
        notifyItemChanged(0)
    }

    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: TopSoldHeaderViewHolder, position: Int) {
        holder.onBind(header)
    }
}
