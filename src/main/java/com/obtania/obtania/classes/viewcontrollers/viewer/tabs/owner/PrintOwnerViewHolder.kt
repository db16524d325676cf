/*
 * Binds one row of an owner print-history table in a RecyclerView, where the same five text views
 * hold either column titles for a header or one print-history entry's values. onBind records the
 * bound item and rewrites the text, background, text color and text size of every column. As a
 * result, a holder recycled from a header to a data row, or back, keeps nothing from its last use.
 * A single click listener, set once at construction, reads the recorded item when tapped and
 * passes it to the callback. Prices paid in USD show as currency text, while other prices show a
 * coin image span followed by a comma-grouped whole amount.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.owner

import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.ViewGroup
import androidx.core.text.inSpans
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asElapsedTimeStringSince
import com.obtania.obtania.classes.ext.formatTimeDuration
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.PrintOwnerRowBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.enums.titleResId

/**
 * coinDrawable is inserted into every non-USD price this holder binds, so the same span object is
 * reused across binds, and onRowTapped is captured only by the click listener in init.
 */
class PrintOwnerViewHolder(
    private val binding: PrintOwnerRowBinding,
    private val coinDrawable: ImageSpan,
    onRowTapped: (PrintOwnerUI) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(
            parent: ViewGroup,
            coinDrawable: ImageSpan,
            onRowTapped: (PrintOwnerUI) -> Unit
        ): PrintOwnerViewHolder = PrintOwnerViewHolder(
            binding = PrintOwnerRowBinding.inflate(parent.layoutInflater, parent, false),
            coinDrawable = coinDrawable,
            onRowTapped = onRowTapped
        )
    }

    /**
     * This stays null until the first bind, and the click listener reads it at tap time, so after
     * a null bind a tap does nothing.
     */
    private var currentItem: PrintOwnerUI? = null

    init {
        binding.root.setOnClickListener { currentItem?.apply(onRowTapped) }
    }

    fun onBind(obj: PrintOwnerUI?) {
        currentItem = obj
        binding.apply {
            // A null item, or a type not matched below, still updates currentItem but leaves the
            // views as they were last bound.
            when (obj) {
                is PrintOwnerUI.Header -> {
                    root.setBackgroundColor(R.color.white_100_100.asColor(context))
                    dateTextView.text = R.string.date.asString(context)
                    durationTextView.text = R.string.duration.asString(context)
                    typeTextView.text = R.string.Type.asString(context)
                    priceTextView.text = R.string.paid.asString(priceTextView.context)
                    priceTextView.intrinsicDrawables(null)
                    ownerTextView.text = R.string.owner.asString(context)

                    // color
                    val textColor = R.color.mediumTextColor.asColor(context)
                    dateTextView.setTextColor(textColor)
                    durationTextView.setTextColor(textColor)
                    typeTextView.setTextColor(textColor)
                    priceTextView.setTextColor(textColor)
                    ownerTextView.setTextColor(textColor)

                    // font size
                    val textSize = 14f
                    dateTextView.textSize = textSize
                    durationTextView.textSize = textSize
                    typeTextView.textSize = textSize
                    priceTextView.textSize = textSize
                    ownerTextView.textSize = textSize
                }
                is PrintOwnerUI.PrintOwnerRow -> {
                    // Odd indexes get the light background and even ones white, striping the rows:
                    // index 0 is white, 1 is light and 2 is white, while a negative odd index
                    // gives -1 here and so stays white.
                    val backgroundColor = if (obj.index % 2 == 1) {
                        R.color.light_background_color.asColor(context)
                    } else R.color.white_100_100.asColor(context)

                    val ph = obj.printHistory
                    root.setBackgroundColor(backgroundColor)
                    dateTextView.text = ph.timestamp.asElapsedTimeStringSince()
                    durationTextView.text = ph.duration.formatTimeDuration(context)
                    typeTextView.text = ph.transferType.titleResId.asString(context)
                    // A null amount shows as "--" in both branches, and in the non-USD branch it
                    // still follows the coin span.
                    priceTextView.text = if (ph.currency == Enums.CurrencyType.Usd) {
                        ph.amount?.asFormattedCurrency() ?: "--"
                    } else {
                        SpannableStringBuilder().apply {
                            // The span covers a single space, which the image replaces on screen,
                            // and the second space keeps the image apart from the number.
                            inSpans(coinDrawable) { append(" ") }
                            append(" ")
                            // Any fractional part is dropped by toLong before grouping, so an
                            // amount of 1234.9 becomes 1234 before asCommaString formats it.
                            append(ph.amount?.toLong()?.asCommaString() ?: "--")
                        }
                    }
                    ownerTextView.text = ph.usernameTo

                    // color
                    val textColor = R.color.darkTextColor.asColor(context)
                    dateTextView.setTextColor(textColor)
                    durationTextView.setTextColor(textColor)
                    typeTextView.setTextColor(textColor)
                    priceTextView.setTextColor(textColor)
                    ownerTextView.setTextColor(textColor)

                    // font size
                    val textSize = 12f
                    dateTextView.textSize = textSize
                    durationTextView.textSize = textSize
                    typeTextView.textSize = textSize
                    priceTextView.textSize = textSize
                    ownerTextView.textSize = textSize
                }
                else -> {}
            }
        }
    }
}
