/*
 * Shows a header title whose text colour is kept in the holder and applied again on every bind.
 * The colour defaults to black.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView

class ProductDetailsHeaderRowViewHolder(parentViewGroup: ViewGroup, private var textColor: Int = Color.BLACK) : RecyclerView.ViewHolder(LayoutInflater.from(parentViewGroup.context).inflate(R.layout.item_product_details_header_row, parentViewGroup, false)) {
	private val titleTextView: ObtaniaTextView = itemView.findViewById(R.id.title_textview)!!

	fun onBind(title: String) {
		titleTextView.text = title
		titleTextView.setTextColor(textColor)
	}

	/**
	 * Only stores the colour. It takes effect on the next onBind, so call this before binding.
	 */
	fun setTextColor(textColor: Int) {
		this.textColor = textColor
	}
}
