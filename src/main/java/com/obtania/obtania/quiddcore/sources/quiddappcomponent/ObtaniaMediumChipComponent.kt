/*
 * Sets the visibility of the medium chip row (mintable, NFT, award, collectors edition and insert
 * edition) from one of three sources: a bare set type with a mintable flag, an Obtania with an
 * optional print, or a Listing. Each bind overload writes visibility straight onto the bound
 * views, so the last call wins. Only the Obtania overload and hideAll touch the NFT chip. Every
 * other chip opens the same classifications dialog when clicked.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.view.View
import com.obtania.obtania.databinding.MediumObtaniaChipsBinding
import com.obtania.obtania.enums.Enums.ObtaniaSetType
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.ui.extensions.isMintedAndNotNull

class ObtaniaMediumChipComponent(view: View) : ObtaniaChipComponent(view.context) {

    private val binding: MediumObtaniaChipsBinding = MediumObtaniaChipsBinding.bind(view)

    init {
        // One listener instance is shared, so every chip opens the same classifications dialog;
        // nftChip gets no listener.
        val onClickListener = View.OnClickListener {
            showItemClassificationsDialog()
        }
        binding.mintableChip.setOnClickListener(onClickListener)
        binding.collectorsEditionChip.setOnClickListener(onClickListener)
        binding.awardEditionChip.setOnClickListener(onClickListener)
        binding.insertEditionChip.setOnClickListener(onClickListener)
    }

    /**
     * Compares the enum directly rather than by ordinal and always hides the insert chip. It
     * leaves nftChip untouched, so a reused view keeps whatever NFT state an earlier bind set.
     */
    fun bind(obtaniaSetType: ObtaniaSetType, isMintable: Boolean) {
        binding.awardEditionChip.visibility = (obtaniaSetType == ObtaniaSetType.Award).visibleIfTrue()
        binding.collectorsEditionChip.visibility = (obtaniaSetType == ObtaniaSetType.Collectors_Edition).visibleIfTrue()
        binding.insertEditionChip.visibility = View.GONE
        binding.mintableChip.visibility = isMintable.visibleIfTrue()
    }

    fun hideAll() {
        binding.awardEditionChip.beGone()
        binding.collectorsEditionChip.beGone()
        binding.mintableChip.beGone()
        binding.nftChip.beGone()
        binding.insertEditionChip.beGone()
    }

    fun bind(obtania: Obtania, obtaniaPrint: ObtaniaPrint?) {
        // Mintable needs a mintable obtania and a false isMintedAndNotNull, while NFT needs it
        // true, so the two are never visible together; for example, isMintable true with a minted
        // print shows only NFT.
        binding.mintableChip.visibility = (obtania.isMintable.and(obtaniaPrint.isMintedAndNotNull().not())).visibleIfTrue()
        binding.nftChip.visibility = (obtaniaPrint.isMintedAndNotNull()).visibleIfTrue()

        // The set's setType is used when the obtania has a set. The obtania's own setType is the
        // fallback only when obtaniaSet is null.
        obtania.obtaniaSet?.let { set ->
            binding.awardEditionChip.visibility = (set.setType == ObtaniaSetType.Award.ordinal).visibleIfTrue()
            binding.collectorsEditionChip.visibility = (set.setType == ObtaniaSetType.Collectors_Edition.ordinal).visibleIfTrue()
            // setType is an Int compared against enum ordinals, so reordering ObtaniaSetType
            // changes which chip matches. Insert additionally requires isInsertQualifying on the
            // print, checked against baseCountPrinted.
            binding.insertEditionChip.visibility = (set.setType == ObtaniaSetType.Standard.ordinal && obtaniaPrint.isInsertQualifying(obtania.baseCountPrinted)).visibleIfTrue()
        } ?: run {
            binding.awardEditionChip.visibility = (obtania.setType == ObtaniaSetType.Award.ordinal).visibleIfTrue()
            binding.collectorsEditionChip.visibility = (obtania.setType == ObtaniaSetType.Collectors_Edition.ordinal).visibleIfTrue()
            binding.insertEditionChip.visibility = (obtania.setType == ObtaniaSetType.Standard.ordinal && obtaniaPrint.isInsertQualifying(obtania.baseCountPrinted)).visibleIfTrue()
        }
    }

    /**
     * Each chip follows one of the Listing's own predicates; nftChip is not written here.
     */
    fun bind(listing: Listing) {
        binding.mintableChip.visibility = (listing.isMintable).visibleIfTrue()
        binding.awardEditionChip.visibility = (listing.isAwardEdition()).visibleIfTrue()
        binding.collectorsEditionChip.visibility = (listing.isCollectorsEdition()).visibleIfTrue()
        binding.insertEditionChip.visibility = (listing.isInsertEdition()).visibleIfTrue()
    }
}
