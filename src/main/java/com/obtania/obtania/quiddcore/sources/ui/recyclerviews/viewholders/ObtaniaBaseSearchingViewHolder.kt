/*
 * Shows a loading row in a RecyclerView: newInstance inflates the layout, the constructor finds
 * the spinner and label once, and onBind recolors both and sets the label text.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView

class ObtaniaBaseSearchingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	private val progressBar: ContentLoadingProgressBar = itemView.findViewById(R.id.loading_progressbar)
	private val searchingTextView: ObtaniaTextView = itemView.findViewById(R.id.loading_textview)

	/**
	 * Tints the spinner by multiplying its indeterminate drawable with color, then sets the label
	 * text and its color.
	 */
	fun onBind(@ColorInt color: Int, @ColorInt textColor: Int, text: String) {
		progressBar.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
		searchingTextView.text = text
		searchingTextView.setTextColor(textColor)

	}

	companion object {
		fun newInstance(parent: ViewGroup): ObtaniaBaseSearchingViewHolder {
			// attachToRoot is false because RecyclerView attaches the holder's view itself; parent
			// still supplies layout params.
			val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_row_searching_view_holder, parent, false)
			return ObtaniaBaseSearchingViewHolder(view)
		}
	}
}
