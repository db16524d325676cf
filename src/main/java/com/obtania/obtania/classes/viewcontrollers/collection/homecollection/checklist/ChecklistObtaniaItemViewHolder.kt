/*
 * Binds one checklist row for an obtania. onBind fills the title, set, channel, check box,
 * thumbnail and quantity badge. payloadAnimateCheckedState is a lighter path that only animates
 * the row into its checked state. The single click listener from init reads currentObtania, which
 * each onBind replaces, so a recycled row reports the obtania it shows now.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ChecklistObtaniaItemBinding
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.loadObtaniaThumbnailImage
import com.obtania.obtania.ui.extensions.visible

class ChecklistObtaniaItemViewHolder(
    private val binding: ChecklistObtaniaItemBinding,
    onObtaniaClicked: (Obtania) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView attaches the item view itself when
         * it lays out the row.
         */
        fun newInstance(parent: ViewGroup, onObtaniaClicked: (Obtania) -> Unit): ChecklistObtaniaItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ChecklistObtaniaItemBinding.inflate(layoutInflater, parent, false)
            return ChecklistObtaniaItemViewHolder(binding, onObtaniaClicked)
        }
    }

    /**
     * Tracks the obtania bound now, so the single click listener set in init always reports the
     * current row after recycling.
     */
    private var currentObtania: Obtania? = null

    init {
        itemView.setOnClickListener {
            currentObtania?.let { onObtaniaClicked(it) }
        }
    }

    /**
     * nestToLayout runs first, with the item view's context and root, and the title size is then
     * set in sp from the item's suggestedTextSize.
     */
    fun onBind(checklistObtaniaItem: ChecklistDetailsItem.ChecklistObtaniaItem) {
        checklistObtaniaItem.nestToLayout(itemView.context, binding.root)
        binding.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, checklistObtaniaItem.suggestedTextSize)

        val obtania = checklistObtaniaItem.obtania
        currentObtania = obtania

        binding.titleTextView.text = obtania.title
        binding.subtitleTextView.text = obtania.obtaniaSet?.title
        binding.channelTextView.text = obtania.obtaniaSet?.channel?.title
        // A null isChecklistChecked counts as unchecked, both for the box here and, through the ==
        // true test, for the image alpha below.
        binding.materialCheckBox.isChecked = obtania.isChecklistChecked ?: false

        binding.obtaniaImageView.loadObtaniaThumbnailImage(obtania)

        binding.obtaniaImageView.alpha = if (obtania.isChecklistChecked == true) 1f else 0.3f

        // A count of 0 or 1 hides the badge with invisible, which keeps its space in the layout; a
        // count of 3 shows R.string.x_N formatted with 3.
        if (obtania.countPrintsOwned <= 1)
            binding.quantityTextView.invisible()
        else {
            binding.quantityTextView.visible()
            binding.quantityTextView.text = R.string.x_N.asString(obtania.countPrintsOwned)
        }
    }

    /**
     * Does nothing unless the obtania is checked. The image fades to full alpha over 500 ms, and
     * the box pulses: CycleInterpolator(1f) runs one sine cycle, so the scale rises by 1.4, falls
     * back, dips and ends at its start. The box is ticked only in the end action, after the pulse.
     */
    fun payloadAnimateCheckedState(checklistObtaniaItem: ChecklistDetailsItem.ChecklistObtaniaItem) {
        val obtania = checklistObtaniaItem.obtania
        val binding = binding
        if (obtania.isChecklistChecked == true) {
            binding.obtaniaImageView.animate().alpha(1f).setDuration(500L).start()
            binding.materialCheckBox.animate()
                    .setDuration(500L)
                    .setInterpolator(CycleInterpolator(1f))
                    .scaleXBy(1.4f)
                    .scaleYBy(1.4f)
                    .withEndAction {
                        binding.materialCheckBox.isChecked = true
                    }
                    .start()
        }
    }

}
