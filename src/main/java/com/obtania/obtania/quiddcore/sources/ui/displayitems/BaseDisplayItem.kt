/*
 * An open base type whose getters all return fixed defaults, so a subclass overrides only the
 * values it has and callers can read any item through the same getters. The defaults are empty
 * strings, -1 identifiers, counts, edition and position of 1, a black background with white
 * highlight and gray text, and null print models.
 */
package com.obtania.obtania.quiddcore.sources.ui.displayitems

import android.graphics.Color
import androidx.annotation.ColorInt
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.ext.fallback
import com.obtania.obtania.models.realm.MostValuablePrint
import com.obtania.obtania.models.realm.ObtaniaPrint

open class BaseDisplayItem {
    /**
     * -1 means there is no identifier; getObtaniaSetId uses the same value.
     */
    open fun getIdentifier(): Int { return -1 }

    open fun getImageNameBack(): String {return "" }
    open fun getImageNameFront(): String {return "" }
    open fun getImageNameThumbnail(): String {return "" }
    open fun getTitle(): String {return "" }
    open fun getText(): String { return "" }
    open fun getDescription(): String { return "" }
    open fun getBackgroundColor(): Int { return Color.BLACK }
    @ColorInt open fun getHighlightColor(): Int {return Color.WHITE }
    @ColorInt open fun getTextColor(): Int {return Color.GRAY }
    @ColorInt open fun getDimTextColor(): Int {return Color.DKGRAY }
    open fun getCountPrintsOwned(): Int {return 1 }
    open fun getCountOfPrintsInCurrentEdition(): Int {return 1 }
    open fun getObtaniaSetId(): Int { return -1 }
    /**
     * The return type is nullable even though the default is an empty string, so callers must
     * handle both null and empty.
     */
    open fun getObtaniaSetTitle(): String? {return "" }
    open fun getEdition(): Int {return 1 }
    open fun getPositionInSet(): Int {return 1 }
    open fun getObtaniaPrint(): ObtaniaPrint? { return null }
    open fun getMostValuablePrint(): MostValuablePrint? { return null }
    open fun getQmfFileName(): String {return "" }
    /**
     * The default is the fallback product type rather than null, but overrides may still return
     * null.
     */
    open fun getProductType(): ObtaniaProductType? { return ObtaniaProductType.fallback() }
}
