/*
 * Holder for a text row in global search, bound from a TextRowData. onBind styles the text from
 * the row's settings. It replaces the title view's layout params with new ConstraintLayout params
 * that carry the row's margins. Tappable rows are underlined, and a tap sends their text to the
 * adapter's searchString through a weak reference.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import java.lang.ref.WeakReference

class TextRowViewHolder(parent: ViewGroup?, globalSearchAdapter: GlobalSearchAdapter) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent?.context).inflate(
            R.layout.item_cell_global_search_text_row,
            parent,
            false
        )
    ) {
    // region Findviews
    private val titleTextView: ObtaniaTextView

    // endregion
    private val globalSearchAdapterWeakReference: WeakReference<GlobalSearchAdapter>

    init {
        titleTextView = itemView.findViewById(R.id.title_textview)
        globalSearchAdapterWeakReference = WeakReference(globalSearchAdapter)
    }

    /**
     * Text, colour and click handling are set together in both branches, so a recycled holder
     * keeps none of the other branch's state.
     */
    private fun applyTextToTextview(isTappable: Boolean, text: String) {
        if (isTappable) {
            val spannableString = SpannableString(text)
            // The underline covers the whole string, from index 0 to its length.
            spannableString.setSpan(UnderlineSpan(), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            titleTextView.text = spannableString
            // Tappable rows use this fixed colour instead of the dark text colour resource.
            titleTextView.setTextColor(Color.parseColor("#0000EE"))
            // The listener captures this bind's text, so the next bind replaces it.
            itemView.setOnClickListener {
                globalSearchAdapterWeakReference.get()?.let { globalSearchAdapter ->
                    globalSearchAdapter.searchString(text)
                }
            }
        } else {
            titleTextView.text = text
            titleTextView.setTextColor(ResourceManager.getResourceColor(R.color.darkTextColor))
            // This empty listener replaces any listener left from a tappable binding, so a
            // recycled row no longer starts a search.
            itemView.setOnClickListener { }
        }
    }

    fun onBind(textRowData: TextRowData) {
        applyTextToTextview(textRowData.isTappable(), textRowData.text)
        titleTextView.setTypeface(textRowData.getTypeface())
        titleTextView.gravity = textRowData.getTextViewGravity()

        // New params are built on every bind instead of reusing the ones the view already has.
        val layoutParams: ViewGroup.MarginLayoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes left, top, right, bottom. So the start margin is applied as the left
        // margin, and the right and bottom margins are zero.
        layoutParams.setMargins(textRowData.getTextStartMargin(), textRowData.getTextTopMargin(), 0, 0)
        titleTextView.layoutParams = layoutParams
    }
}
