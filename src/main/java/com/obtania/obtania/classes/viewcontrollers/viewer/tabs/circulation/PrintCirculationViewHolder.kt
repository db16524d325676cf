/*
 * Binds one row of the circulation table, either the column header or a print row. Both share one
 * layout, so each onBind branch resets every styled property. The click listeners are installed
 * once in init and read currentItem, which onBind replaces, so a recycled holder always reports
 * the item it is currently showing. The tooltip view opens an explanatory dialog and is visible
 * only on the header.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.circulation

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.dialogs.DialogHelper
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.PrintCirculationItemBinding
import com.obtania.obtania.models.ext.printStatus
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.enums.titleResId

class PrintCirculationViewHolder(
    private val binding: PrintCirculationItemBinding,
    onItemTapped: (PrintCirculationUI) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until the first onBind, so a tap on a holder that was never bound is ignored.
     */
    private var currentItem: PrintCirculationUI? = null

    init {
        binding.root.setOnClickListener {
            currentItem?.let { item ->
                onItemTapped(item)
            }
        }

        binding.tooltipTextView.setOnClickListener {
            DialogHelper.showCirculationReportTooltipDialog(it.context)
        }
    }

    /**
     * A holder can be recycled between header and print rows. Each branch must therefore set
     * background, texts, colours, sizes and tooltip visibility, or styling from the previous use
     * would remain. Other variants only update currentItem.
     */
    fun onBind(currentItem: PrintCirculationUI) {
        this.currentItem = currentItem
        binding.apply {
            when (currentItem) {
                is PrintCirculationUI.PrintRow -> {
                    // Rows alternate colour by index: an odd index such as 3 gets the light
                    // background, and an even index such as 4 gets white.
                    val backgroundColor =
                        if (currentItem.index % 2 == 1) R.color.light_background_color.asColor(context) else R.color.white_100_100.asColor(
                            context
                        )
                    val print = currentItem.print
                    root.setBackgroundColor(backgroundColor)
                    editionTextView.text = print.edition.asOrdinalString()
                    // Fills the resource format with this print's number and the total count of
                    // prints in the same edition. For example, print 5 of an edition with 50
                    // prints passes 5 and 50.
                    printNumberTextView.text = R.string.HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
                        context,
                        print.printNumber,
                        currentItem.obtania.getCountOfPrintsInEdition(print.edition)
                    )
                    // The status label is the string resource mapped from the print's printStatus.
                    statusTextView.text = print.printStatus.titleResId.asString(context)
                    val colorValue = R.color.darkTextColor.asColor(context)
                    editionTextView.setTextColor(colorValue)
                    printNumberTextView.setTextColor(colorValue)
                    statusTextView.setTextColor(colorValue)
                    // TextView.setTextSize(float) uses sp units. Print rows use 12 and the header
                    // uses 14.
                    editionTextView.setTextSize(12f)
                    printNumberTextView.setTextSize(12f)
                    statusTextView.setTextSize(12f)
                    tooltipTextView.visibility = View.GONE
                }
                is PrintCirculationUI.Header -> {
                    root.setBackgroundColor(R.color.white_100_100.asColor(context))
                    editionTextView.text = R.string.edition_short.asString(context)
                    // The print-number column header is a literal "#" rather than a string
                    // resource.
                    printNumberTextView.text = "#"
                    statusTextView.text = R.string.status.asString(context)
                    val colorValue = R.color.mediumTextColor.asColor(context)
                    editionTextView.setTextColor(colorValue)
                    printNumberTextView.setTextColor(colorValue)
                    statusTextView.setTextColor(colorValue)
                    editionTextView.setTextSize(14f)
                    printNumberTextView.setTextSize(14f)
                    statusTextView.setTextSize(14f)
                    tooltipTextView.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            onItemTapped: (PrintCirculationUI) -> Unit
        ): PrintCirculationViewHolder {
            // The binding is inflated against the parent for layout params but not attached, since
            // RecyclerView attaches it.
            return PrintCirculationViewHolder(
                PrintCirculationItemBinding.inflate(parent.layoutInflater, parent, false),
                onItemTapped
            )
        }
    }
}
