/*
 * A RecyclerView header row that remembers the last bound CollectionItemsUI and hands it to the
 * callback given at creation whenever the row is clicked. newInstance inflates the header layout
 * without attaching it to the parent.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import android.view.ViewGroup
import com.obtania.obtania.databinding.CollectionItemHeaderBinding
import com.obtania.obtania.ui.extensions.layoutInflater
import androidx.recyclerview.widget.RecyclerView

class TopLowsHeaderViewHolder(
    private val binding: CollectionItemHeaderBinding,
    onItemPressed: (CollectionItemsUI) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private var currentItem: CollectionItemsUI? = null

    init {
        itemView.setOnClickListener {
            // Clicks made before onBind, or after binding null, do nothing.
            currentItem?.let(onItemPressed)
        }
    }

    fun onBind(currentItem: CollectionItemsUI?) {
        this.currentItem = currentItem
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            onItemPressed: (CollectionItemsUI) -> Unit
        ): TopLowsHeaderViewHolder {
            val layoutInflater = parent.layoutInflater
            val binding = CollectionItemHeaderBinding.inflate(layoutInflater, parent, false)
            return TopLowsHeaderViewHolder(binding, onItemPressed)
        }
    }
}
