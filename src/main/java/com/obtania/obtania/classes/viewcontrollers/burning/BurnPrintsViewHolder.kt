/*
 * Binds one burn picker row to a recycled list view and reports taps back to the caller.
 * newInstance inflates the layout and wires both callbacks. onBind must run before taps mean
 * anything, because it stores the row in currentObtaniaPrint, which the click listener reads to
 * pass the print to onUserSelectedPrint. The checkbox state comes from the isPrintChecked
 * callback, not from the row's own isSelected flag.
 */
package com.obtania.obtania.classes.viewcontrollers.burning

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ViewHolderBurnPrintsPickerUiBinding
import com.obtania.obtania.models.ext.getPrintStatus
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaOnClickListener
import com.obtania.obtania.quiddcore.sources.utils.VibrationUtils
import com.obtania.obtania.ui.extensions.getPrintEditionAndNumberForObtaniaBundleViewer
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.getLayoutInflater
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.enums.getTitleResId

/**
 * onUserSelectedPrint is only captured by the click listener in init, so it is not stored as a
 * field.
 */
class BurnPrintsViewHolder(
    private val binding: ViewHolderBurnPrintsPickerUiBinding,
    onUserSelectedPrint: (ObtaniaPrint) -> Unit,
    private val isPrintChecked: (BurnPrintsPickerUI.BurnPrint, Int) -> Boolean
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(
            parent: ViewGroup,
            onUserSelectedPrint: (ObtaniaPrint) -> Unit,
            isPrintChecked: (BurnPrintsPickerUI.BurnPrint, Int) -> Boolean
        ): BurnPrintsViewHolder {
            val localBinding = ViewHolderBurnPrintsPickerUiBinding.inflate(parent.getLayoutInflater(), parent, false)
            return BurnPrintsViewHolder(localBinding, onUserSelectedPrint, isPrintChecked)
        }
    }

    /**
     * Holds the most recently bound row. It is null until the first onBind.
     */
    private var currentObtaniaPrint: BurnPrintsPickerUI.BurnPrint? = null

    init {
        binding.root.setOnClickListener(
            ObtaniaOnClickListener {
                VibrationUtils.provideShortHapticFeedback()
                // A tap before any onBind still gives haptic feedback but reports no print.
                currentObtaniaPrint?.let {
                    onUserSelectedPrint(it.print)
                }
            }
        )
    }

    fun onBind(obtaniaPrintUI: BurnPrintsPickerUI.BurnPrint) {
        currentObtaniaPrint = obtaniaPrintUI

        val obtaniaPrint = obtaniaPrintUI.print

        binding.run {
            printTextView.text = obtaniaPrint.getPrintEditionAndNumberForObtaniaBundleViewer()

            /*
            * Shiny prints show the shimmer effect
            * Makes sure that when the shimmer is gone it stops animating and also when it gets set to visible
            * it starts animating
            * */
            if (obtaniaPrint.shiny != null) {
                shimmerViewContainer.shimmerViewContainer.visible()
                shimmerViewContainer.shimmerViewContainer.startShimmer()
            } else {
                shimmerViewContainer.shimmerViewContainer.stopShimmer()
                shimmerViewContainer.shimmerViewContainer.gone()
            }

            // The caller decides the checked state from the row and its current adapter position.
            materialCheckBox.isChecked = isPrintChecked(obtaniaPrintUI, bindingAdapterPosition)

            // Both branches set the status view's visibility and the text colour, so a recycled
            // view keeps nothing from the row it showed before.
            val textColorResId = if (obtaniaPrint.isPrintBurnable()) {
                statusTextView.gone()
                R.color.darkTextColor
            } else {
                statusTextView.visible()
                // Non-burnable prints show their status title as text resolved from the status's
                // string resource.
                statusTextView.text = obtaniaPrint.getPrintStatus().getTitleResId().asString(statusTextView.context)
                R.color.mediumTextColor
            }
            printTextView.setTextColor(textColorResId.asColor(context))
        }
    }
}
