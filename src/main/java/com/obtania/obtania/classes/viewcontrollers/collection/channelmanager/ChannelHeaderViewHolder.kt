/*
 * Builds and fills the header rows of the channel list. newInstance inflates
 * item_row_channel_header without attaching it to the parent, which RecyclerView requires, and
 * wraps it in a holder. onBind then writes the title and subtitle into the two text views.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.channelmanager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.findViewById

class ChannelHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both views are looked up once, when the holder is constructed, and reused on every bind.
     */
    private val titleTextView: ObtaniaTextView = findViewById(R.id.title_textview)
    private val subtitleTextView: ObtaniaTextView = findViewById(R.id.subtitle_textview)

    /**
     * A recycled holder gets both texts overwritten on each bind, so a null subtitle replaces any
     * text from an earlier header.
     */
    fun onBind(title: String?, subtitle: String?) {
        titleTextView.text = title
        titleTextView.hideIfEmptyText(false)
        subtitleTextView.text = subtitle
        subtitleTextView.hideIfEmptyText(true)
    }

    companion object {
        fun newInstance(parent: ViewGroup): ChannelHeaderViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_row_channel_header, parent, false)
            return ChannelHeaderViewHolder(itemView)
        }
    }
}
