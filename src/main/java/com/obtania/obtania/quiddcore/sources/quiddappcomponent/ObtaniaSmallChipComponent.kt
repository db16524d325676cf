/*
 * Sets the visibility of the small chip row, which adds a shimmer container for shiny items to the
 * mintable, NFT, award, collectors edition and insert edition chips. Overloads take a Listing, an
 * ObtaniaSet, an Obtania with an optional print, a Shiny, or a print on its own. The print-only
 * overload hands off to the Obtania overload whenever the print carries an obtania. Each overload
 * overwrites only the views it names, so the NFT chip keeps its earlier state except in the
 * Obtania path and in hideAll. The shimmer and the classification chips all open the shared
 * classifications dialog.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.view.View
import com.obtania.obtania.databinding.SmallObtaniaChipsBinding
import com.obtania.obtania.enums.Enums.ObtaniaSetType
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Shiny
import com.obtania.obtania.ui.extensions.isMintedAndNotNull

class ObtaniaSmallChipComponent(view: View) : ObtaniaChipComponent(view.context) {
    /**
     * Public, unlike the medium component's binding, so callers can reach these views directly.
     */
    val binding: SmallObtaniaChipsBinding = SmallObtaniaChipsBinding.bind(view)

    init {
        // The shimmer container is clickable too, so tapping the shiny effect opens the same
        // dialog as the chips.
        val onClickListener = View.OnClickListener {
            showItemClassificationsDialog()
        }
        binding.shimmerViewContainer.setOnClickListener(onClickListener)
        binding.mintableChip.setOnClickListener(onClickListener)
        binding.collectorsEditionChip.setOnClickListener(onClickListener)
        binding.awardEditionChip.setOnClickListener(onClickListener)
        binding.insertEditionChip.setOnClickListener(onClickListener)
    }

    fun bind(listing: Listing) {
        // Shimmer follows isShinyListing; nftChip is not written by this overload.
        binding.shimmerViewContainer.visibility = (listing.isShinyListing()).visibleIfTrue()
        binding.mintableChip.visibility = (listing.isMintable).visibleIfTrue()
        binding.awardEditionChip.visibility = (listing.isAwardEdition()).visibleIfTrue()
        binding.collectorsEditionChip.visibility = (listing.isCollectorsEdition()).visibleIfTrue()
        binding.insertEditionChip.visibility = (listing.isInsertEdition()).visibleIfTrue()
    }

    fun hideAll() {
        binding.shimmerViewContainer.beGone()
        binding.awardEditionChip.beGone()
        binding.collectorsEditionChip.beGone()
        binding.mintableChip.beGone()
        binding.nftChip.beGone()
        binding.insertEditionChip.beGone()
    }

    /**
     * No print is involved, so shimmer and insert are forced gone. Award, collectors and mintable
     * come from the set's own predicates and flag instead of ordinal comparisons.
     */
    fun bind(obtaniaSet: ObtaniaSet) {
        binding.shimmerViewContainer.beGone()
        binding.awardEditionChip.visibility = (obtaniaSet.isAwardEdition()).visibleIfTrue()
        binding.collectorsEditionChip.visibility = (obtaniaSet.isCollectorsEdition()).visibleIfTrue()
        binding.insertEditionChip.beGone()
        binding.mintableChip.visibility = (obtaniaSet.isMintable).visibleIfTrue()
    }

    fun bind(obtania: Obtania, obtaniaPrint: ObtaniaPrint?) {
        // Shimmer is keyed on the shiny relation being non-null, not on isShiny, and a null print
        // hides it.
        binding.shimmerViewContainer.visibility = (obtaniaPrint?.shiny != null).visibleIfTrue()
        // Mintable and NFT depend on opposite values of isMintedAndNotNull, so at most one of them
        // shows.
        binding.mintableChip.visibility = (obtania.isMintable.and(obtaniaPrint.isMintedAndNotNull().not())).visibleIfTrue()
        binding.nftChip.visibility = (obtaniaPrint.isMintedAndNotNull()).visibleIfTrue()

        // The set's setType takes precedence over the obtania's. Comparison is by enum ordinal, as
        // in the medium component.
        obtania.obtaniaSet?.let { set ->
            binding.awardEditionChip.visibility = (set.setType == ObtaniaSetType.Award.ordinal).visibleIfTrue()
            binding.collectorsEditionChip.visibility = (set.setType == ObtaniaSetType.Collectors_Edition.ordinal).visibleIfTrue()
            // Insert needs a Standard type plus isInsertQualifying against baseCountPrinted, so
            // Award or Collectors types never show it.
            binding.insertEditionChip.visibility = (set.setType == ObtaniaSetType.Standard.ordinal && obtaniaPrint.isInsertQualifying(obtania.baseCountPrinted)).visibleIfTrue()
        } ?: run {
            binding.awardEditionChip.visibility = (obtania.setType == ObtaniaSetType.Award.ordinal).visibleIfTrue()
            binding.collectorsEditionChip.visibility = (obtania.setType == ObtaniaSetType.Collectors_Edition.ordinal).visibleIfTrue()
            binding.insertEditionChip.visibility = (obtania.setType == ObtaniaSetType.Standard.ordinal && obtaniaPrint.isInsertQualifying(obtania.baseCountPrinted)).visibleIfTrue()
        }
    }

    fun bind(shiny: Shiny) {
        // Shimmer is always visible for a Shiny, even when it has no obtania.
        binding.shimmerViewContainer.visibility = View.VISIBLE
        shiny.obtania?.let { obtania ->
            binding.mintableChip.visibility = (obtania.isMintable).visibleIfTrue()

            obtania.obtaniaSet?.let { set ->
                binding.awardEditionChip.visibility = (set.setType == ObtaniaSetType.Award.ordinal).visibleIfTrue()
                binding.collectorsEditionChip.visibility = (set.setType == ObtaniaSetType.Collectors_Edition.ordinal).visibleIfTrue()
                // Insert qualification comes from the Shiny itself rather than from a print and a
                // base count.
                binding.insertEditionChip.visibility = (set.setType == ObtaniaSetType.Standard.ordinal && shiny.isInsertQualifying()).visibleIfTrue()
            } ?: run {
                binding.awardEditionChip.visibility = (obtania.setType == ObtaniaSetType.Award.ordinal).visibleIfTrue()
                binding.collectorsEditionChip.visibility = (obtania.setType == ObtaniaSetType.Collectors_Edition.ordinal).visibleIfTrue()
                binding.insertEditionChip.visibility = (obtania.setType == ObtaniaSetType.Standard.ordinal && shiny.isInsertQualifying()).visibleIfTrue()
            }

        } ?: run {
            // Without an obtania every classification chip and mintable is hidden, while the
            // shimmer set above stays visible.
            binding.awardEditionChip.visibility = View.GONE
            binding.collectorsEditionChip.visibility = View.GONE
            binding.mintableChip.visibility = View.GONE
            binding.insertEditionChip.visibility = View.GONE
        }
    }

    fun bind(obtaniaPrint: ObtaniaPrint) {
        // When obtania is non-null, bind(obtania, obtaniaPrint) runs next and overwrites this shimmer
        // state based on whether shiny is null. isShiny only decides the shimmer when obtania is
        // null.
        binding.shimmerViewContainer.visibility = obtaniaPrint.isShiny.visibleIfTrue()

        obtaniaPrint.obtania?.let { obtania ->
            bind(obtania, obtaniaPrint)
        } ?: run {
            // These chips are hidden, but nftChip is not reset on this path.
            binding.awardEditionChip.visibility = View.GONE
            binding.collectorsEditionChip.visibility = View.GONE
            binding.mintableChip.visibility = View.GONE
            binding.insertEditionChip.visibility = View.GONE
        }
    }
}
