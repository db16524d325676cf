/*
 * Maps each ObtaniaSortType to its sort label resource and resolves it through ResourceManager in
 * getTitle.
 */
package com.obtania.obtania.ui.extensions.enums

import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums.ObtaniaSortType

@get:StringRes
val ObtaniaSortType.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
/**
 * Print number, print count, price and time listed come in both directions, while count owned only
 * sorts high to low and title only A to Z; the when has no else, so a new sort type needs a label
 * before it compiles.
 */
fun ObtaniaSortType.getTitleResId(): Int {
    return when (this) {
        ObtaniaSortType.CountOwnedHighToLow -> R.string.Count_Owned_Most_to_Least
        ObtaniaSortType.PrintNumberLowToHigh -> R.string.Print_NumberSign_Low_to_High
        ObtaniaSortType.PrintNumberHighToLow -> R.string.Print_NumberSign_High_to_Low
        ObtaniaSortType.PrintCountLowToHigh -> R.string.Print_Count_Low_to_High
        ObtaniaSortType.PrintCountHighToLow -> R.string.Print_Count_High_to_Low
        ObtaniaSortType.PriceLowToHigh -> R.string.PriceColon_Low_to_High
        ObtaniaSortType.PriceHighToLow -> R.string.PriceColon_High_to_Low
        ObtaniaSortType.TimeListedNewToOld -> R.string.Time_ListedColon_New_to_Old
        ObtaniaSortType.TimeListedOldToNew -> R.string.Time_ListedColon_Old_to_New
        ObtaniaSortType.TitleAToZ -> R.string.Title_A_to_Z
    }
}

fun ObtaniaSortType.getTitle() : String {
    return ResourceManager.getResourceString(getTitleResId())
}
