package com.obtania.obtania.classes.viewcontrollers.users.messages.pickafriend

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView

class HeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(R.layout.item_row_pickafriend_header.inflate(parent)) {

    /**
     * The layout's root view is expected to be a ObtaniaTextView; the cast fails on any other root.
     */
    private val textView: ObtaniaTextView
        get() = itemView as ObtaniaTextView

    fun onBind(text: String) {
        textView.text = text
    }
}
