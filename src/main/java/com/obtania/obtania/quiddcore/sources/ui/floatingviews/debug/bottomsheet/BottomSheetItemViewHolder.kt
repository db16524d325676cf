/*
 * Inflates the basic bottom sheet row layout. On bind, it shows an item's text in the item's color
 * and wires a tap to run the item's listener.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.findViewById

class BottomSheetItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.bottom_sheet_basic_item,
        parent, false
    )
) {

    private val textView: ObtaniaTextView = findViewById(R.id.textView)

    fun onBind(item: BottomSheetItem, bottomSheetDialogFragment: BottomSheetDialogFragment) {
        textView.text = item.text
        textView.setTextColor(item.textColor)
        // Each bind replaces the previous listener, so a recycled holder does not keep an old
        // row's action. The item's listener runs first, and the sheet is dismissed only
        // afterwards.
        textView.setOnClickListener { view ->
            item.onClickListener.invoke(view)
            if(item.dismissOnClick) bottomSheetDialogFragment.dismiss()
        }
    }
}
