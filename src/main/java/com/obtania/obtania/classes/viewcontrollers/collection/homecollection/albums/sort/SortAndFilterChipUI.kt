/*
 * Defines a closed set of chip models, each wrapping exactly one enum value, filter object or
 * edition number, so chips compare equal by their wrapped value.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import com.obtania.obtania.enums.Enums

/**
 * Being sealed, all subtypes are declared here, so an exhaustive when over this type must handle
 * every variant.
 */
sealed class SortAndFilterChipUI {
    data class SortAndFilterProductTypeRow(val type: Enums.ObtaniaProductType) : SortAndFilterChipUI()
    data class SortAndFilterSetTypeRow(val type: Enums.ObtaniaSetType) : SortAndFilterChipUI()
    data class SortAndFilterMintTypeRow(val type: Enums.MintableFilterField) : SortAndFilterChipUI()
    data class SortAndFilterShinyTypeRow(val type: Enums.ShinyFilterField) : SortAndFilterChipUI()
    data class SortAndFilterSetCompletionRow(val type: Enums.AlbumSortAndFilterCompletion) : SortAndFilterChipUI()
    data class SortAndFilterAlbumSortField(val type: Enums.AlbumsSortByFields) : SortAndFilterChipUI()

    data class SortAndFilterListingSortField(val type: Enums.ListingSortByFields) : SortAndFilterChipUI()
    data class SortAndFilterAvailabilityRow(val type: Enums.AvailabilityType) : SortAndFilterChipUI()
    data class SortAndFilterMyCollectionTypeRow(val type: Enums.MyCollectionType) : SortAndFilterChipUI()
    data class SortAndFilterFollowingRow(val type: Enums.FollowingType) : SortAndFilterChipUI()
    /**
     * These four wrap filter objects rather than enums, so chip equality relies on the wrapped
     * object's equals.
     */
    data class SortAndFilterChannelRow(val filter: ChannelFilter) : SortAndFilterChipUI()
    data class SortAndFilterObtaniaRow(val filter: ObtaniaFilter) : SortAndFilterChipUI()
    data class SortAndFilterWishRow(val filter: WishFilter) : SortAndFilterChipUI()
    data class SortAndFilterSetRow(val filter: SetFilter) : SortAndFilterChipUI()
    /**
     * Takes a raw Int with no range check, so zero or negative editions also make chips.
     */
    data class SortAndFilterEditionRow(val edition: Int) : SortAndFilterChipUI()
}
