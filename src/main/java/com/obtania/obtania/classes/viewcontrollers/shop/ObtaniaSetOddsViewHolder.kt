/*
 * Renders one row of a bundle's set-odds list into a single layout and opens
 * ObtaniaSetDetailsActivity on tap. The row shows either the bundle's featured set
 * (FeatureSetOdds) or another set it can yield (OtherSetOdds). newInstance inflates the row, and
 * the adapter then calls the onBind overload that matches the item. Because the holder is
 * recycled, each overload sets every view it uses, including edition visibility and the thumbnail
 * image. currentFeatureSet is the state the click handlers share with the featured bind: that bind
 * sets it and the other overload clears it. Text and highlight colors come from each item's theme.
 */
package com.obtania.obtania.classes.viewcontrollers.shop

import android.graphics.Color
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.databinding.ItemRowQuiddsetOddsBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.getProductType
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils
import com.obtania.obtania.ui.extensions.getLayoutInflater
import com.obtania.obtania.ui.extensions.enums.getTitle

import java.util.Locale

class ObtaniaSetOddsViewHolder(private val binding: ItemRowQuiddsetOddsBinding) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        // Reads currentFeatureSet at tap time, so the handler follows the most recent bind and
        // does nothing while it is null.
        binding.root.setOnClickListener {
            currentFeatureSet?.let {
                ObtaniaSetDetailsActivity.StartMe(
                    itemView.context,
                    it.bundle.obtaniaSetIdentifier
                )
            }
        }
    }

    /**
     * Applies the theme text color to the title, the chance line and the thumbnail's text, and a
     * setColorAlpha variant of it to the count and edition lines.
     */
    private fun updateTextColors(textColor: Int) {
        binding.apply {
            val secondaryColor = CoreColorUtils.setColorAlpha(153, textColor)

            titleTextview.setTextColor(textColor)
            countTextview.setTextColor(secondaryColor)
            editionTextview.setTextColor(secondaryColor)
            chanceTextview.setTextColor(textColor)

            thumbnailImageview.setTextColor(textColor)
        }
    }

    /**
     * Set only by the FeatureSetOdds bind; null means the row holds an OtherSetOdds item or has
     * not been bound yet.
     */
    private var currentFeatureSet: BundleDetailsUI.FeatureSetOdds? = null
    fun onBind(bundleFeatureSetOdds: BundleDetailsUI.FeatureSetOdds) {
        currentFeatureSet = bundleFeatureSetOdds
        itemView.setOnClickListener {
            currentFeatureSet?.let {
                ObtaniaSetDetailsActivity.StartMe(
                    itemView.context,
                    it.bundle.obtaniaSetIdentifier
                )
            }
        }

        binding.apply {
            updateTextColors(bundleFeatureSetOdds.themeColors.textColor)

            val obtaniaSet = bundleFeatureSetOdds.bundle.obtaniaSet
            // When the set is not loaded yet, each field the loaded branch writes is reset to a
            // placeholder, so a recycled row keeps no data from its previous item.
            if (obtaniaSet == null) {
                titleTextview.text = "-----"
                countTextview.setText(R.string.Loading)
                editionTextview.isVisible = false
                thumbnailImageview.setImageDrawable(null)
                thumbnailImageview.apply {
                    setPercentComplete(0f)
                    setBorderColor(Color.WHITE)
                    setNumber(-1)
                }
            } else {
                ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                    thumbnailImageview,
                    UrlHelper.ImageCategory.Set, obtaniaSet.imageNameThumbnail,
                    ImageSizesUtils.GetDefaultObtaniaThumbnailWidth()
                )
                // Fraction of the set owned, e.g. 3 owned of 12 gives 0.25.
                val percentComplete = obtaniaSet.countQuiddsOwned.toFloat() / obtaniaSet.countQuidds
                thumbnailImageview.setPercentComplete(percentComplete)
                thumbnailImageview.setBorderColor(bundleFeatureSetOdds.themeColors.highlightColor)

                titleTextview.text = obtaniaSet.title
                // The count text is built from the owned count, the total, and a product-type
                // title that getTitle picks from the total.
                countTextview.text = itemView.context
                    .getString(
                        R.string.count_quidds_owned,
                        obtaniaSet.countQuiddsOwned,
                        obtaniaSet.countQuidds,
                        obtaniaSet.getProductType().getTitle(obtaniaSet.countQuidds)
                    )

                // The edition line appears only for a sold-out bundle, with the edition passed to
                // the sold-out format as an ordinal string. Otherwise it is hidden, so a recycled
                // row drops the earlier text.
                if (bundleFeatureSetOdds.bundle.status == Enums.BundleStatus.SoldOut) {
                    val editionString = ResourceManager.getResourceString(
                        R.string.string_Edition_sold_out,
                        ObtaniaStringUtils.ordinalString(obtaniaSet.edition.toLong())
                    )
                    editionTextview.isVisible = true
                    editionTextview.text = editionString
                } else {
                    editionTextview.isVisible = false
                }

                thumbnailImageview.setMode(0)
                // Only a set the user owns none of gets positionInChannel as the thumbnail number;
                // any other set gets -1.
                if (obtaniaSet.countQuiddsOwned == 0) {
                    thumbnailImageview.setNumber(obtaniaSet.positionInChannel)
                } else {
                    thumbnailImageview.setNumber(-1)
                }
            }

            // Runs for both loaded and unloaded sets. The odds are formatted to two decimals in
            // the default locale, e.g. 12.3456 becomes 12.35%, or 12,35% where the locale uses a
            // decimal comma.
            chanceTextview.text = "${String.format(Locale.getDefault(), "%.2f", bundleFeatureSetOdds.bundle.featureSetOdds)}%"
        }
    }

    fun onBind(otherBundleFeatureSetOdds: BundleDetailsUI.OtherSetOdds) {
        // Clearing it turns the init handler into a no-op for this item, and the replacement
        // listener below takes over the tap.
        currentFeatureSet = null
        binding.apply {

            updateTextColors(otherBundleFeatureSetOdds.themeColors.textColor)

            val obtaniaSetOdds = otherBundleFeatureSetOdds.obtaniaSetOdds
            titleTextview.text = obtaniaSetOdds.title
            editionTextview.isVisible = false
            // Odds are appended as they come, unlike the featured row's two-decimal format.
            chanceTextview.text = "${obtaniaSetOdds.odds}%"

            // binding.root is itemView, so this replaces the featured-set listener until the next
            // FeatureSetOdds bind sets it again.
            itemView.setOnClickListener {
                ObtaniaSetDetailsActivity.StartMe(
                    it.context, obtaniaSetOdds.id
                )
            }

            ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                thumbnailImageview,
                UrlHelper.ImageCategory.Set, obtaniaSetOdds.imageNameThumbnail,
                ImageSizesUtils.GetDefaultObtaniaThumbnailWidth()
            )
            // A null owned count counts as 0, e.g. null owned of 10 gives 0.0.
            val percentComplete = (obtaniaSetOdds.countQuiddsOwned?.toFloat() ?: 0f) / obtaniaSetOdds.countQuidds
            thumbnailImageview.setPercentComplete(percentComplete)
            thumbnailImageview.setBorderColor(otherBundleFeatureSetOdds.themeColors.highlightColor)

            countTextview.text = itemView.context
                .getString(
                    R.string.count_quidds_owned,
                    obtaniaSetOdds.countQuiddsOwned,
                    obtaniaSetOdds.countQuidds,
                    obtaniaSetOdds.productType.getTitle(obtaniaSetOdds.countQuidds)
                )

            thumbnailImageview.setMode(0)
            // A null owned count is not equal to 0, so it falls to the -1 branch; in the
            // owned-none branch a null position becomes 0.
            if (obtaniaSetOdds.countQuiddsOwned == 0) {
                thumbnailImageview.setNumber(obtaniaSetOdds.positionInChannel ?: 0)
            } else {
                thumbnailImageview.setNumber(-1)
            }
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView adds the item view to the list
         * itself.
         */
        fun newInstance(parent: ViewGroup): ObtaniaSetOddsViewHolder {
            val binding = ItemRowQuiddsetOddsBinding.inflate(parent.getLayoutInflater(), parent, false)
            return ObtaniaSetOddsViewHolder(binding = binding)
        }
    }

}
