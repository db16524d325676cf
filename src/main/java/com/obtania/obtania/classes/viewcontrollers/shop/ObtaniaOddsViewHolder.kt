/*
 * Fills an odds row: all text takes the theme text colour, with the count dimmed. The chance
 * column shows a percentage unless the bundle is sold out or the odds are zero, and the title is
 * prefixed by the obtania's position in the set. newInstance inflates the layout without attaching
 * it, and onBind fills in the views.
 */
package com.obtania.obtania.classes.viewcontrollers.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.databinding.ItemRowObtaniaOddsBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.ui.extensions.getLayoutInflater

/**
 * Row with one obtania's chance in a bundle and how many prints of it the user owns.
 */
class ObtaniaOddsViewHolder(private val binding: ItemRowObtaniaOddsBinding) : RecyclerView.ViewHolder(
    binding.root
) {

    /**
     * @param color Color
     */
    private fun updateTextColors(color: Int) {
        binding.apply {
            titleTextview.setTextColor(color)
            // 255 * 0.6 = 153 alpha, so the owned count reads as secondary text beside the title
            // and chance.
            countTextview.setTextColor(CoreColorUtils.setColorAlpha((255 * 0.6).toInt(), color))
            chanceTextview.setTextColor(color)
        }
    }

    /**
     * @param featureObtaniaOdds obtania odds
     */
    fun onBind(featureObtaniaOdds: BundleDetailsUI.FeatureObtaniaOdds) {
        val binding = binding

        updateTextColors(featureObtaniaOdds.themeColors.textColor)

        // For example, odds of 2.5 show "2.5%". A sold-out bundle or zero odds shows the sold-out
        // string instead.
        if (featureObtaniaOdds.bundle.status !== Enums.BundleStatus.SoldOut && !featureObtaniaOdds.obtaniaOdds.isZero()) {
            binding.chanceTextview.text = String.format("%s%%", featureObtaniaOdds.obtaniaOdds.odds.toString())
        } else {
            binding.chanceTextview.setText(R.string.obtania_status_sold_out)
        }

        // For position 12 and title "Alpha", this gives "12. Alpha", with the number formatted by
        // the application's integer format.
        binding.titleTextview.text = String.format(
            "%s. %s",
            ObtaniaApplication.integerNumberFormat.format(featureObtaniaOdds.obtaniaOdds.obtaniaPositionInSet.toLong()),
            featureObtaniaOdds.obtaniaOdds.obtaniaTitle
        )

        val obtania = featureObtaniaOdds.obtaniaOdds.obtania
        // With no obtania the count text is left as it is, so a recycled view can still show the
        // previous row's count.
        if (obtania != null) {
            val ownedCount = obtania.countPrintsOwned
            // An owned count of zero shows the "Need" string; any other count is shown formatted
            // in parentheses, for example "(3)".
            val text = if (ownedCount == 0) {
                ResourceManager.getResourceString(R.string.Need)
            } else {
                ("(" + ObtaniaApplication.integerNumberFormat.format(ownedCount.toLong()) + ")")
            }
            binding.countTextview.text = text
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): ObtaniaOddsViewHolder {
            val binding = ItemRowObtaniaOddsBinding.inflate(parent.getLayoutInflater(), parent, false)
            return ObtaniaOddsViewHolder(binding)
        }
    }
}
