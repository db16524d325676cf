/*
 * Holds the mutable sort and filter choices for a channel list: the sort mode and direction, two
 * set-visibility switches, and product-type selections keyed by enum ordinal.
 */
package com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering

import android.util.SparseBooleanArray

import com.obtania.obtania.enums.Enums

class SortAndFilterStates {

    var sortMode: Enums.ChannelSortMode = Enums.ChannelSortMode.OriginalReleaseDate
    var sortIsAscending: Boolean = true

    var showCompletedSets: Boolean = true
    var showUnavailableSets: Boolean = false

    /**
     * Starts with every type except Unknown selected, and Unknown gets no entry at all.
     */
    val productTypesSparseArray = SparseBooleanArray().apply {
        Enums.ObtaniaProductType.values().forEach { obtaniaProductType ->
            if (obtaniaProductType != Enums.ObtaniaProductType.Unknown) {
                put(obtaniaProductType.ordinal, true)
            }
        }
    }

    private fun allProductTypeFiltersAreFalse(): Boolean {
        val count = productTypesSparseArray.size()
        for (i in 0 until count) {
            val isSelected = productTypesSparseArray.valueAt(i)
            if (isSelected) {
                return false
            }
        }
        return true
    }

    fun productTypeIsSelected(obtaniaProductType: Enums.ObtaniaProductType): Boolean {
        // Example: once every entry is toggled off, get returns false but the fallback returns
        // true, so every type passes rather than none.
        return productTypesSparseArray.get(obtaniaProductType.ordinal) || allProductTypeFiltersAreFalse()
    }
}
