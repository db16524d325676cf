/*
 * Wraps a ContentLoadingProgressBar built in code as a RecyclerView row. newInstance creates the
 * bar from the parent's context, with no XML layout or binding.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.view.ViewGroup
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView

class ContentLoadingViewHolder(contentLoadingProgressBar: ContentLoadingProgressBar) : RecyclerView.ViewHolder(contentLoadingProgressBar) {
    companion object {
        fun newInstance(parent: ViewGroup): ContentLoadingViewHolder {
            return ContentLoadingViewHolder(ContentLoadingProgressBar(parent.context))
        }
    }
}
