/*
 * Sets which edition, mintable, insert and NFT chips are visible in a large chip layout, from a
 * set type with a mintable flag, from an Obtania with an optional print, or from a print alone.
 * Tapping any chip except the NFT chip opens the same item classifications dialog from
 * ObtaniaChipComponent. The print-only bind hands off to the Obtania bind when the print has an
 * Obtania.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.view.View
import androidx.core.view.isVisible
import com.obtania.obtania.databinding.LargeObtaniaChipsBinding
import com.obtania.obtania.enums.Enums.ObtaniaSetType
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.ui.extensions.isMintedAndNotNull

class ObtaniaLargeChipComponent(view: View) : ObtaniaChipComponent(view.context) {

    private val binding = LargeObtaniaChipsBinding.bind(view)

    init {
        val listener = View.OnClickListener {
            showItemClassificationsDialog()
        }

        binding.mintableChip.setOnClickListener(listener)
        binding.collectorsEditionChip.setOnClickListener(listener)
        binding.awardEditionChip.setOnClickListener(listener)
        binding.insertEditionChip.setOnClickListener(listener)
    }

    /**
     * The insert chip is always hidden here, and the NFT chip is not touched, so it keeps whatever
     * an earlier bind set.
     */
    fun bind(setType: ObtaniaSetType, mintable: Boolean) {
        binding.awardEditionChip.isVisible = setType == ObtaniaSetType.Award
        binding.collectorsEditionChip.isVisible = setType == ObtaniaSetType.Collectors_Edition
        binding.insertEditionChip.isVisible = false
        binding.mintableChip.isVisible = mintable
    }

    fun bind(obtania: Obtania, print: ObtaniaPrint?) {
        // Mintable and NFT chips never show together: a minted print shows NFT and hides mintable
        // even if the obtania is mintable.
        binding.mintableChip.isVisible = obtania.isMintable && !print.isMintedAndNotNull
        binding.nftChip.isVisible = print.isMintedAndNotNull

        // The set's type is preferred when the obtania has a set; otherwise the obtania's own set type
        // is used. Types are compared by enum ordinal, so reordering ObtaniaSetType changes these
        // results.
        obtania.obtaniaSet?.let { set ->
            binding.awardEditionChip.isVisible = set.setType == ObtaniaSetType.Award.ordinal
            binding.collectorsEditionChip.isVisible = set.setType == ObtaniaSetType.Collectors_Edition.ordinal
            // Insert editions only apply to standard sets, and only when the print qualifies
            // against the obtania's base count printed.
            binding.insertEditionChip.isVisible = set.setType == ObtaniaSetType.Standard.ordinal && print.isInsertQualifying(obtania.baseCountPrinted)

        } ?: run {
            // For example, with no set and setType equal to Award's ordinal, the award chip is the
            // only edition chip shown.
            binding.awardEditionChip.isVisible = obtania.setType == ObtaniaSetType.Award.ordinal
            binding.collectorsEditionChip.isVisible = obtania.setType == ObtaniaSetType.Collectors_Edition.ordinal
            binding.insertEditionChip.isVisible = obtania.setType == ObtaniaSetType.Standard.ordinal && print.isInsertQualifying(obtania.baseCountPrinted)
        }
    }

    fun bind(obtaniaPrint: ObtaniaPrint) {
        obtaniaPrint.obtania?.run {
            bind(this, obtaniaPrint)
        } ?: run {
            binding.awardEditionChip.isVisible = false
            binding.collectorsEditionChip.isVisible = false
            binding.mintableChip.isVisible = false
            binding.insertEditionChip.isVisible = false
        }
    }
}
