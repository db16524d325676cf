/*
 * Builds and binds one row of a RecyclerView list of prints. newInstance inflates the row layout
 * and pairs it with a click callback, and onBind fills that row from a print and its obtania each
 * time the row is shown or recycled. onBind first checks for the obtania, then chooses shiny or
 * plain styling, and last replaces the button's click handler, which reports the print and the row
 * position to the callback.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.databinding.ViewHolderMultipleQuiddsPrintPickerBinding
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaOnClickListener
import com.obtania.obtania.quiddcore.sources.utils.VibrationUtils
import com.obtania.obtania.ui.extensions.getPrintEditionAndNumberForObtaniaBundleViewer
import com.obtania.obtania.ui.extensions.loadObtaniaImage
import com.obtania.obtania.ui.extensions.loadObtaniaImageUrl
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

/**
 * Binds one print row; shiny prints get gold styling and a running shimmer, others the plain obtania
 * look.
 */
class MultiplePrintsViewHolder(
    private val binding: ViewHolderMultipleQuiddsPrintPickerBinding,
    val listener: (ObtaniaPrint, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(
            viewGroup: ViewGroup,
            listener: (obtania: ObtaniaPrint, position: Int) -> Unit
        ): MultiplePrintsViewHolder {
            // attachToParent is false because RecyclerView attaches the row view itself; attaching
            // here would add it to the parent twice.
            val view = ViewHolderMultipleQuiddsPrintPickerBinding
                .inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            return MultiplePrintsViewHolder(
                binding = view,
                listener = listener
            )
        }
    }

    fun onBind(obtaniaPrint: ObtaniaPrint) {

        val obtania = obtaniaPrint.obtania

        // A print without a obtania leaves the row unbound, so it may still show a previously bound
        // print.
        if (obtania == null) {
            return
        }

        with(binding) {
            // The print number is set before the branch, so shiny and plain prints share the same
            // edition and number text.
            printNumberTextView.text = obtaniaPrint.getPrintEditionAndNumberForObtaniaBundleViewer()

            when {
                // Both branches set the title colour, number colour, button background and shimmer
                // state, so a recycled row never keeps styling from the other branch.
                obtaniaPrint.shiny != null -> {
                    thumbnailImageview.loadObtaniaImageUrl(obtaniaPrint.shiny.imageNameThumbnail)
                    titleTextView.text = obtaniaPrint.shiny.title
                    titleTextView.setTextColor(R.color.metallic_gold.asColor())
                    printNumberTextView.setTextColor(R.color.metallic_gold.asColor())
                    viewMaterialButton.setBackgroundColor(R.color.metallic_gold.asColor())
                    shimmerViewContainer.shimmerViewContainer.visible()
                    shimmerViewContainer.shimmerViewContainer.startShimmer()
                }
                else -> {
                    // Plain prints use the obtania's own image and title; only shiny prints use the
                    // shiny's thumbnail and title.
                    thumbnailImageview.loadObtaniaImage(obtania)
                    titleTextView.text = obtaniaPrint.obtania.title
                    titleTextView.setTextColor(R.color.darkTextColor.asColor())
                    printNumberTextView.setTextColor(R.color.darkTextColor.asColor())
                    viewMaterialButton.setBackgroundColor(R.color.darkPurple.asColor())
                    shimmerViewContainer.shimmerViewContainer.stopShimmer()
                    shimmerViewContainer.shimmerViewContainer.gone()

                }
            }

            // A new listener replaces the old one on each bind, so a recycled row reports only its
            // current print.
            viewMaterialButton.setOnClickListener(ObtaniaOnClickListener {
                VibrationUtils.provideShortHapticFeedback()
                // adapterPosition is read when the click happens, not at bind time, so it is the
                // row's current position, or NO_POSITION (-1) if the row is no longer in the
                // adapter.
                listener.invoke(obtaniaPrint, adapterPosition)
            })
        }
    }
}
