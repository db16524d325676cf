/*
 * Shows a row with the pending comment count and runs the callback on tap; getQuantityString picks
 * the plural form for the count and formats the count into it.
 */
package com.obtania.obtania.classes.viewcontrollers.comments

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R

class PendingViewHolder(itemView : View, onPendingCommentClicked: () -> Unit): RecyclerView.ViewHolder(itemView) {
    private val pendingTextView = itemView.findViewById<TextView>(R.id.pending_textview)

    init {
        itemView.setOnClickListener { onPendingCommentClicked() }
    }

    fun onBind(pendingAmount: Int) {
        pendingTextView.text = itemView.resources.getQuantityString(R.plurals.comment_pending, pendingAmount, pendingAmount)
    }
}
