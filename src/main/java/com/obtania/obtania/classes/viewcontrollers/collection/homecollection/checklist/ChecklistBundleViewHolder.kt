/*
 * Binds one direct-purchase bundle row of a checklist: title, purchase status, purchase count,
 * thumbnail and a button that opens the bundle details screen. onBind sets the full state from the
 * item, while payloadAnimateProgress animates only the change between checked and unchecked for
 * partial updates. The button and the checkbox are shown for opposite isChecked values. The
 * animation leaves views at alpha and visibility values that onBind must reset when the holder is
 * reused.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.databinding.ChecklistDirectPurchaseItemBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.getBackgroundColor
import com.obtania.obtania.models.ext.getTextColor
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.getBundleStatusText
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf

class ChecklistBundleViewHolder(private val binding: ChecklistDirectPurchaseItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): ChecklistBundleViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val binding = ChecklistDirectPurchaseItemBinding.inflate(layoutInflater, parent, false)
            return ChecklistBundleViewHolder(binding)
        }
    }

    fun onBind(checklistDirectPurchaseItem: ChecklistDetailsItem.ChecklistDirectPurchaseItem) {
        val bundle = checklistDirectPurchaseItem.bundle
        checklistDirectPurchaseItem.nestToLayout(itemView.context, binding.root)

        binding.titleTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            checklistDirectPurchaseItem.suggestedTextSize
        )
        binding.titleTextView.text = bundle.title

        binding.bundleStatus.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            checklistDirectPurchaseItem.suggestedSubTextSize
        )
        binding.bundleStatus.text = bundle.getBundleStatusText()

        binding.materialButton.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            checklistDirectPurchaseItem.suggestedTextSize
        )
        // Resets the alpha that payloadAnimateProgress fades to 0; otherwise a reused holder could
        // show the button fully transparent.
        binding.materialButton.alpha = 1f
        // The buy button shows only for an unchecked item whose bundle is Available, so an
        // unchecked bundle with any other status gets no button.
        binding.materialButton.visibleIf(
            (!checklistDirectPurchaseItem.isChecked && bundle.status == Enums.BundleStatus.Available)
        )
        binding.materialButton.setOnClickListener {
            // With a obtaniaSet the details screen gets its colours; without one it starts with only
            // the bundle identifier.
            bundle.obtaniaSet?.let { obtaniaSet ->
                BundleDetailsActivity.StartMe(
                    itemView.context,
                    bundleId = bundle.identifier,
                    textColor = obtaniaSet.getTextColor(),
                    highlightColor = obtaniaSet.getHighlightColor(),
                    backgroundColor = obtaniaSet.getBackgroundColor()
                )
            } ?: return@setOnClickListener BundleDetailsActivity.StartMe(
                itemView.context,
                bundle.identifier
            )
        }

        binding.materialCheckBox.isChecked = checklistDirectPurchaseItem.isChecked
        // The checkbox and the purchase count are shown for opposite isChecked values, so only one
        // of them is shown.
        binding.materialCheckBox.visibleIf(checklistDirectPurchaseItem.isChecked)

        binding.countPurchasedTextView.visibleIf(
            !checklistDirectPurchaseItem.isChecked
        )
        // A missing purchase count shows as 0.
        binding.countPurchasedTextView.text = bundle.countBundlePurchased?.toString() ?: run {
            return@run "0"
        }

        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            binding.obtaniaImageView,
            UrlHelper.ImageCategory.Bundle,
            bundle.imageNameThumbnail,
            ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
        )
    }

    /** Animate progress between updates
     * **/
    fun payloadAnimateProgress(checklistDirectPurchaseItem: ChecklistDetailsItem.ChecklistDirectPurchaseItem) {
        // A checked item hides the count at once, fades the button out and pulses the checkbox. An
        // unchecked item only pulses the count and updates its text.
        if (checklistDirectPurchaseItem.isChecked)  {
            binding.countPurchasedTextView.gone()
            binding.materialButton.apply {
                animate()
                    .alpha(0f)
                    .setDuration(500)
                    .withEndAction {
                        // The button is hidden only once the 500 ms fade ends, so it stays in
                        // place while it fades.
                        invisible()
                    }
                    .start()
            }

            binding.materialCheckBox.visible()
            binding.materialCheckBox.apply {
                // CycleInterpolator(1f) runs one full sine cycle, so the 1.4 scale delta swings
                // out and back and the view ends at its starting scale.
                animate()
                    .setDuration(500)
                    .setInterpolator(
                        CycleInterpolator(1f)
                    )
                    .scaleXBy(1.4f)
                    .scaleYBy(1.4f)
                    .withEndAction {
                        // The check mark is set only after the pulse, so it appears once the
                        // animation is done.
                        isChecked = true
                    }
                    .start()
            }
        } else {
            binding.countPurchasedTextView.apply {
                animate()
                    .setDuration(500)
                    .setInterpolator(
                        CycleInterpolator(1f)
                    )
                    .scaleXBy(1.4f)
                    .scaleYBy(1.4f)
                    .withEndAction {
                        // The new count is written at the end of the pulse, falling back to 0 when
                        // the bundle has none.
                        text = checklistDirectPurchaseItem.bundle.countBundlePurchased?.toString() ?: run {
                            return@run "0"
                        }
                    }
                    .start()
            }
        }
    }
}
