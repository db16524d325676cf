/*
 * Shows two informational Material alert dialogs built from fixed layouts, each closed by its OK
 * button.
 */
package com.obtania.obtania.classes.viewcontrollers.dialogs

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.applyUrlSpanAnnotation
import com.obtania.obtania.core.extensions.asCharacterSequence
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView

object DialogHelper {
    fun showItemClassificationDialog(context: Context) {
        val builder = MaterialAlertDialogBuilder(context)
        builder.setView(R.layout.item_classifications)
        builder.setPositiveButton(R.string.OK) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }

        val dialog = builder.show()

        // The layout is only inflated once show() has run, so the subtitle is looked up
        // afterwards; if it is absent the block is skipped.
        dialog.findViewById<ObtaniaTextView>(R.id.mintable_subtitle)?.apply {
            // applyUrlSpanAnnotation is given the market link string resource, and
            // LinkMovementMethod below makes the resulting link tappable.
            text = SpannableStringBuilder(R.string.mintable_desc.asCharacterSequence(context))
                .applyUrlSpanAnnotation(context, R.string.obtania_link_market)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun showCirculationReportTooltipDialog(context: Context) {
        val builder = MaterialAlertDialogBuilder(context)
        builder.setView(R.layout.circulation_report_tooltip_dialog)
        builder.setPositiveButton(R.string.OK) { dialog, _ ->
            dialog.dismiss()
        }

        builder.show()
    }
}
