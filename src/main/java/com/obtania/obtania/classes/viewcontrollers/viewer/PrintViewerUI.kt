/*
 * Defines the closed set of states the print viewer can render, so a `when` over them can cover
 * every case without an else branch.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer

import com.obtania.obtania.models.data.SmartSheetData
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.ObtaniaPrint

sealed class PrintViewerUI {
    /**
     * The three variants grow in content: viewer data only, then a print added, then a listing
     * post added.
     */
    data class ObtaniaViewer(val data: SmartSheetData?, val localUserId: Int, val shouldShowLowerChip: Boolean) : PrintViewerUI()
    data class PrintViewer(
        val print: ObtaniaPrint?,
        val smartSheetData: SmartSheetData?,
        val localUserId: Int,
        val shouldShowLowerChip: Boolean
    ) : PrintViewerUI()

    data class ListingViewer(
        val post: BasicPost?,
        val print: ObtaniaPrint?,
        val smartSheetData: SmartSheetData?,
        val localUserId: Int,
        val shouldShowLowerChip: Boolean
    ) :
        PrintViewerUI()

}
