/*
 * Builds a section title row for a RecyclerView. It inflates the channel title layout into the
 * parent, puts the given text on the root text view, and pads that view by the activity vertical
 * margin.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends.friendslist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asDimensionInt
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.padding

class HeaderViewHolder(parent: ViewGroup, headerText: String): RecyclerView.ViewHolder(R.layout.item_cell_channel_title.inflate(parent)) {
    private val textView: ObtaniaTextView

    init {
        // The inflated layout's root view must be a ObtaniaTextView, or this cast throws
        // ClassCastException.
        textView = this.itemView as ObtaniaTextView
        textView.text = headerText
        // The text and padding are set once, at construction. There is no bind method, so each
        // holder keeps the title it was built with.
        textView.padding(R.dimen.activity_vertical_margin.asDimensionInt())
    }
}
