/*
 * Binds a checklist row for one obtania inside a set item, where the item may hold no obtania.
 * onBind reads the obtania through getObtania() but takes the subtitle and channel from the item's
 * own obtaniaSet. It also adds a print line built from mostValuablePrint, whose wording changes
 * when more than one print is owned. The click listener from init and payloadAnimateCheckedState
 * both rely on the obtania that getObtania() returns for the current item.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ChecklistObtaniaSetObtaniaBinding
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.loadObtaniaThumbnailImage
import com.obtania.obtania.ui.extensions.visible

class ChecklistObtaniaSetObtaniaViewHolder(
    private val binding: ChecklistObtaniaSetObtaniaBinding,
    onObtaniaClicked: (Obtania) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup, onObtaniaClicked: (Obtania) -> Unit): ChecklistObtaniaSetObtaniaViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ChecklistObtaniaSetObtaniaBinding.inflate(layoutInflater, parent, false)
            return ChecklistObtaniaSetObtaniaViewHolder(binding, onObtaniaClicked)
        }
    }

    /**
     * Holds the obtania from the last bind, or null, so a click on a row without an obtania sends
     * nothing.
     */
    private var currentObtania: Obtania? = null

    init {
        itemView.setOnClickListener {
            currentObtania?.let { onObtaniaClicked(it) }
        }
    }

    fun onBind(checklistSetObtaniaItem: ChecklistDetailsItem.ChecklistSetObtaniaItem) {
        // Assigned before the null check so a recycled holder never sends a click for the obtania it
        // showed before.
        currentObtania = checklistSetObtaniaItem.getObtania()
        // With no obtania the bind stops early and the views keep whatever the previous item left in
        // them.
        val obtania = checklistSetObtaniaItem.getObtania() ?: return

        binding.apply {
            // The layout is nested before any text is set, matching the order used in the
            // single-obtania row.
            checklistSetObtaniaItem.nestToLayout(itemView.context, root)

            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, checklistSetObtaniaItem.suggestedTextSize)
            titleTextView.text = obtania.title
            subtitleTextView.text = checklistSetObtaniaItem.obtaniaSet.title
            channelTextView.text = checklistSetObtaniaItem.obtaniaSet.channel?.title
            materialCheckBox.isChecked = obtania.isChecklistChecked ?: false
            obtaniaImageView.loadObtaniaThumbnailImage(obtania)
            obtaniaImageView.alpha = if (obtania.isChecklistChecked == true) 1f else 0.3f
            // When mostValuablePrint is null, the print line is removed with gone, which frees its
            // space, unlike the quantity badge below. The let block ends in an assignment and
            // yields Unit, so the elvis branch runs only for a null print.
            obtania.mostValuablePrint?.let { print ->
                printTextView.visible()
                // With countPrintsOwned 2 the best-print wording is used; with 1 or 0 the plain
                // print wording is used. Both get the edition as an ordinal string and the print
                // number.
                printTextView.text = if (obtania.countPrintsOwned > 1) {
                    R.string.Best_Print_ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
                        context,
                        print.edition.asOrdinalString(),
                        print.printNumber
                    )
                } else {
                    R.string.Print_ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
                        context,
                        print.edition.asOrdinalString(),
                        print.printNumber
                    )
                }
            } ?: printTextView.gone()

            // A count of 0 or 1 hides the badge but keeps its space; a count of 4 shows
            // R.string.x_N formatted with 4.
            if (obtania.countPrintsOwned <= 1)
                quantityTextView.invisible()
            else {
                quantityTextView.visible()
                quantityTextView.text = R.string.x_N.asString(obtania.countPrintsOwned)
            }
        }
    }

    /**
     * Animates only toward the checked state; a null obtania or an unchecked one does nothing.
     */
    fun payloadAnimateCheckedState(checklistSetObtaniaItem: ChecklistDetailsItem.ChecklistSetObtaniaItem) {
        val obtania = checklistSetObtaniaItem.getObtania() ?: return
        binding.apply {
            if (obtania.isChecklistChecked == true) {
                obtaniaImageView.animate().alpha(1f).setDuration(500L).start()
                // One sine cycle over 500 ms scales the box up by 1.4, back down, and returns it
                // to its start; the check is set only in the end action.
                materialCheckBox.animate()
                    .setDuration(500L)
                    .setInterpolator(CycleInterpolator(1f))
                    .scaleXBy(1.4f)
                    .scaleYBy(1.4f)
                    .withEndAction {
                        materialCheckBox.isChecked = true
                    }
                    .start()
            }
        }
    }

}
