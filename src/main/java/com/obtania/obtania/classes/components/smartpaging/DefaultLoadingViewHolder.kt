/*
 * A RecyclerView view holder for a loading row: newInstance inflates the loading layout, the init
 * block finds its progress bar and text view, and onBind sets the spinner tint and the message
 * text and color.
 */
package com.obtania.obtania.classes.components.smartpaging

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView

/**
 * The default view holder showing a loading indicator and a loading message.
 */
class DefaultLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val progressBar: ContentLoadingProgressBar
    private val loadingTextView: ObtaniaTextView

    fun onBind(color: Int, textColor: Int, text: String) {
        // MULTIPLY multiplies the drawable's own colors by the given color, so the spinner keeps
        // its shading while taking on the tint.
        progressBar.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        loadingTextView.text = text
        loadingTextView.setTextColor(textColor)
    }

    companion object {
        fun newInstance(parent: ViewGroup): DefaultLoadingViewHolder {
            // Passing the parent supplies layout params, while false leaves attaching the view to
            // the RecyclerView itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_loading_data, parent, false)
            return DefaultLoadingViewHolder(view)
        }
    }

    /**
     * Both views are assigned here, at construction, so they are set before any onBind call.
     */
    init {
        progressBar = itemView.findViewById(R.id.loading_progressbar)
        loadingTextView = itemView.findViewById(R.id.loading_textview)
    }
}
