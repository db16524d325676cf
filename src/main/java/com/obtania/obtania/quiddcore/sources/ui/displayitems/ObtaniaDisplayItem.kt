package com.obtania.obtania.quiddcore.sources.ui.displayitems

import com.obtania.obtania.models.realm.MostValuablePrint
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.ui.extensions.backgroundColor
import com.obtania.obtania.ui.extensions.dimTextColor
import com.obtania.obtania.ui.extensions.highlightColor
import com.obtania.obtania.ui.extensions.textColor

/**
 * Display item backed directly by a Obtania, with no specific print, so every value comes from the
 * Obtania itself.
 */
open class ObtaniaDisplayItem(val obtania: Obtania) : BaseDisplayItem() {
    override fun getBackgroundColor() = obtania.backgroundColor

    /**
     * When a most valuable print exists, its base count replaces the current edition's print
     * count.
     */
    override fun getCountOfPrintsInCurrentEdition() =
        if (obtania.mostValuablePrint == null) obtania.countOfPrintsInCurrentEdition else obtania.mostValuablePrintBaseCount

    override fun getCountPrintsOwned() = obtania.countPrintsOwned

    override fun getDimTextColor() = obtania.dimTextColor

    override fun getEdition(): Int = obtania.currentEdition

    override fun getHighlightColor() = obtania.highlightColor

    override fun getIdentifier() = obtania.identifier

    /**
     * An item without a back image (no "img-b-l") gives the base's empty name, not null: the print
     * item's String override reads this and would throw on null.
     */
    override fun getImageNameBack(): String = obtania.imageNameBack ?: ""

    override fun getImageNameFront() = obtania.imageNameFront

    override fun getImageNameThumbnail() = obtania.imageNameThumbnail

    override fun getMostValuablePrint(): MostValuablePrint? = obtania.mostValuablePrint

    override fun getPositionInSet() = obtania.positionInSet

    override fun getProductType() = obtania.productType

    /**
     * Paths under "dae/" are redirected to the android subfolder, e.g. "dae/x.qmf" becomes
     * "dae/android/x.qmf"; other names pass through unchanged.
     */
    override fun getQmfFileName() = if (obtania.qmfFileName.startsWith("dae/")) "dae/android/${obtania.qmfFileName.substring(4)}"
    else obtania.qmfFileName

    override fun getObtaniaPrint(): ObtaniaPrint = obtania.asTempObtaniaPrint()

    override fun getObtaniaSetId() = obtania.obtaniaSetIdentifier

    /**
     * A missing set yields an empty title rather than null.
     */
    override fun getObtaniaSetTitle() = if (obtania.obtaniaSet == null) "" else obtania.obtaniaSet.title

    override fun getText() = obtania.text

    override fun getTextColor() = obtania.textColor

    override fun getTitle() = obtania.title
}
