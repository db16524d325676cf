/*
 * Inflates a row for one print, showing its ordinal edition and print number, and opens the
 * print's history page in a web view when tapped. The colors are held in fields and applied during
 * onBind, so the setters only take effect on the next bind.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.producttimeline

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.getOrdinalEdition

class ProductTimelinePrintViewHolder(parentViewGroup: ViewGroup, private var textColor: Int = Color.BLACK, private var backgroundColor: Int = Color.WHITE, private var highlightColor: Int = Color.GRAY) : RecyclerView.ViewHolder(
        LayoutInflater.from(parentViewGroup.context)
                .inflate(R.layout.item_product_timeline_row, parentViewGroup, false)
) {

    private val arrowImageView = itemView.findViewById<ObtaniaImageView>(R.id.icon_arrow)!!
    private val titleTextView = itemView.findViewById<ObtaniaTextView>(R.id.title_textview)!!
    private val divider = itemView.findViewById<View>(R.id.divider)!!

    fun onBind(obtaniaPrint: ObtaniaPrint) {
        titleTextView.setTextColor(textColor)
        titleTextView.text = ResourceManager.getResourceString(R.string.edition_pipe_printnumber, obtaniaPrint.getOrdinalEdition(), obtaniaPrint.prettyPrintNumber)
        // MULTIPLY scales each arrow pixel by highlightColor. White areas take on the highlight,
        // and black areas stay black.
        arrowImageView.setColorFilter(highlightColor, PorterDuff.Mode.MULTIPLY)

        // The divider is drawn in the text color, so it matches the title without needing a
        // separate setting.
        divider.setBackgroundColor(textColor)

        // Each bind replaces the listener, so a recycled row always opens the history of the print
        // it was last bound to.
        itemView.setOnClickListener {
            WebViewActivity.StartMe(it.context, UrlHelper.GetObtaniaPrintHistoryUrl(obtaniaPrint.identifier), false)
        }
    }

    fun setBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    fun setHighlightColor(highlightColor: Int) {
        this.highlightColor = highlightColor
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }
}
