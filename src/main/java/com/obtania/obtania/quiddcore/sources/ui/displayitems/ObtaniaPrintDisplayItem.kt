/*
 * Wraps one print, and each override returns the print's shiny value when there is one. Otherwise
 * it returns what the parent computes from the owning Obtania. The fallback also applies when a
 * shiny exists but that particular field is null. The description and getObtaniaPrint are the only
 * values taken from the print itself rather than from its shiny.
 */
package com.obtania.obtania.quiddcore.sources.ui.displayitems

import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils

/**
 * Print-specific values win when the print has a shiny; otherwise each getter falls back to the
 * Obtania's own value.
 */
class ObtaniaPrintDisplayItem(private val obtaniaPrint: ObtaniaPrint) : ObtaniaDisplayItem(obtaniaPrint.obtania) {
    override fun getCountPrintsOwned(): Int {
        return obtaniaPrint.shiny?.countPrintsOwned ?: super.getCountPrintsOwned()
    }

    override fun getDescription(): String {
        return "${ObtaniaStringUtils.ordinalString(obtaniaPrint.edition)} ${obtaniaPrint.prettyPrintNumber}"
    }

    override fun getImageNameBack(): String {
        // Falling back to super gives an empty name instead of null when there is no back image,
        // so the non-null String return type always holds.
        return obtaniaPrint.shiny?.imageNameBack ?: super.getImageNameBack()
    }

    override fun getImageNameFront(): String {
        return obtaniaPrint.shiny?.imageLarge ?: super.getImageNameFront()
    }

    override fun getQmfFileName(): String {
        return obtaniaPrint.shiny?.qmf ?: super.getQmfFileName()
    }

    /**
     * Returns the wrapped print itself instead of the temporary print that the parent builds from
     * the Obtania.
     */
    override fun getObtaniaPrint(): ObtaniaPrint {
        return obtaniaPrint
    }

    override fun getText(): String {
        return obtaniaPrint.shiny?.txt ?: super.getText()
    }

    override fun getTitle(): String {
        return obtaniaPrint.shiny?.title ?: super.getTitle()
    }
}
