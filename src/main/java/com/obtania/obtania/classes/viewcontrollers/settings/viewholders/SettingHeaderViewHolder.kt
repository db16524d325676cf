/*
 * Fills a settings section header row with the header's title and then calls
 * hideIfEmptyText(true), so that call sees the new text; the title view is looked up once and
 * reused each time a recycled row is bound.
 */
package com.obtania.obtania.classes.viewcontrollers.settings.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingHeader
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.findViewById

class SettingHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleTextView = findViewById(R.id.title_textview) as ObtaniaTextView

    fun onBind(header: SettingHeader) {
        titleTextView.text = header.title
        titleTextView.hideIfEmptyText(true)
    }

}
