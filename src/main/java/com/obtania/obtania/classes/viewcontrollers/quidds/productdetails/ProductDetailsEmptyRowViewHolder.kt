/*
 * Row holder that inflates item_product_details_empty and shows a message string in its text view.
 * The color given to setTextColor, black by default, is applied only on the next onBind, so it
 * must be set before binding to affect the row.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.findViewById

class ProductDetailsEmptyRowViewHolder(parentViewGroup: ViewGroup, @ColorInt private var textColor: Int = Color.BLACK) :
    RecyclerView.ViewHolder(LayoutInflater.from(parentViewGroup.context).inflate(R.layout.item_product_details_empty, parentViewGroup, false)) {
    private val messageTextView: ObtaniaTextView = findViewById(R.id.message_textview)

    fun onBind(message: String) {
        messageTextView.text = message
        messageTextView.setTextColor(textColor)
    }

    fun setTextColor(@ColorInt textColor: Int) {
        this.textColor = textColor
    }
}
