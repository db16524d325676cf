/*
 * Binds one print to a keyboard grid cell. newInstance inflates the item layout, and
 * onBindObtaniaPrint fills the cell again on every bind. That method shows or hides the shimmer
 * overlay and picks the image source. It then writes the edition label and sets the owned-count
 * badge through formatQuantityTextView. Last, it sends taps to the callback given at construction.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.databinding.ObtaniaKeyboardItemBinding
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.Shiny
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaOnClickListener
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.loadKeyboardObtaniaImage
import com.obtania.obtania.ui.extensions.visible

class ObtaniaKeyboardViewHolder(private val binding: ObtaniaKeyboardItemBinding,
                              private val onItemTapped: (ObtaniaPrint) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun newInstance(parent: ViewGroup, onItemTapped: (ObtaniaPrint) -> Unit): ObtaniaKeyboardViewHolder {
            // The layout is inflated with attachToRoot false because RecyclerView attaches item
            // views itself; attaching here would add the view to the parent twice.
            return ObtaniaKeyboardViewHolder(
                    ObtaniaKeyboardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onItemTapped = onItemTapped
            )
        }
    }

    /**
     * A null obtania counts as one owned print, so the badge is hidden. A count of 1 uses invisible
     * rather than gone, so the badge keeps its space and cells stay aligned. Example: 3 owned
     * shows the x_N string with 3.
     */
    private fun formatQuantityTextView(obtania: Obtania?) {
        binding.countTextview.gone()
        val quantity = obtania?.countPrintsOwned ?: 1
        if (quantity == 1) {
            binding.countTextview.invisible()
        } else {
            binding.countTextview.visible()
            binding.countTextview.setText(R.string.x_N.asString(quantity))
        }
    }

    private fun onBindNonShinyObtaniaPrint(obtania: Obtania) {
        binding.thumbnailImageview.loadKeyboardObtaniaImage(obtania)
    }

    private fun onBindShinyPrint(shiny: Shiny) {
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            view = binding.thumbnailImageview,
            category = UrlHelper.ImageCategory.Obtania,
            imageUrlUnsized = shiny.imageLarge,
            widthOrHeightSize = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth()
        )
    }

    fun onBindObtaniaPrint(obtaniaPrint: ObtaniaPrint) {
        // The shimmer follows the isShiny flag, while the image choice below follows whether a
        // shiny object is present.
        if (obtaniaPrint.isShiny) {
            binding.shimmerViewContainer.shimmerViewContainer.visible()
        } else {
            binding.shimmerViewContainer.shimmerViewContainer.gone()
        }
        // A print with a shiny object loads the shiny's large image; otherwise the obtania's own
        // keyboard image is loaded.
        obtaniaPrint.shiny?.let {
            onBindShinyPrint(it)
        } ?: onBindNonShinyObtaniaPrint(obtaniaPrint.obtania)

        // Edition and print number go into one resource string. For example, edition 1 and print
        // 1234 format as the ordinal of 1 and "1,234", joined by the string's pipe and hash
        // pattern.
        binding.editionTextview.setText(ResourceManager.getResourceString(R.string.ordinal_pipe_hashtag_print_number, obtaniaPrint.edition.asOrdinalString(), obtaniaPrint.printNumber.asCommaString()))
        binding.editionTextview.visible()
        formatQuantityTextView(obtaniaPrint.obtania)
        // Both alphas are reset to fully opaque on every bind, so the cell never keeps an alpha
        // from an earlier bind.
        binding.countTextview.alpha = 1.0f
        binding.thumbnailImageview.alpha = 1.0f
        // The listener is replaced on each bind, so a tap on a recycled view reports this print
        // rather than one bound earlier.
        itemView.setOnClickListener(ObtaniaOnClickListener(onClickAction = { onItemTapped(obtaniaPrint) }))
    }
}
