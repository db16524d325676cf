/*
 * Row holder that inflates a spacer layout and lets callers set its height in pixels, returning
 * itself so creation and sizing chain together.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obtania.obtania.R

class SpaceViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_space, parent, false)) {
    fun setHeight(height: Int) : SpaceViewHolder {
        with(itemView) {
            val layoutParams = this.layoutParams
            layoutParams.height = height
            // Assigning the params back, rather than only mutating them, makes the view request a
            // new layout so the height takes effect.
            this.layoutParams = layoutParams
        }
        return this
    }
}
