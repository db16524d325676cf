/*
 * Defines a closed set of item shapes for the sort and filter list, so a `when` over
 * SortAndFilterUI can cover every case. Header and row items carry a string resource id for their
 * label, and each row pairs it with a filter enum or a plain String of titles. Field items instead
 * pair one choice (a sort field, channel, edition number or collection type) with an isChecked
 * flag, and no other item type carries a selection flag.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import androidx.annotation.StringRes
import com.obtania.obtania.enums.Enums.AlbumSortAndFilterCompletion
import com.obtania.obtania.enums.Enums.AlbumsSortByFields
import com.obtania.obtania.enums.Enums.AvailabilityType
import com.obtania.obtania.enums.Enums.FollowingType
import com.obtania.obtania.enums.Enums.ListingSortByFields
import com.obtania.obtania.enums.Enums.MintableFilterField
import com.obtania.obtania.enums.Enums.MyCollectionType
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.enums.Enums.ObtaniaSetType
import com.obtania.obtania.enums.Enums.ShinyFilterField

//All item types of the sort and filter list
sealed class SortAndFilterUI() {
    data class SortAndFilterHeader(@StringRes val titleResId: Int): SortAndFilterUI()
    data class SortAndFilterProductTypeRow(@StringRes val titleResId: Int, val type: ObtaniaProductType): SortAndFilterUI()
    data class SortAndFilterSetTypeRow(@StringRes val titleResId: Int, val type: ObtaniaSetType): SortAndFilterUI()
    data class SortAndFilterMintTypeRow(@StringRes val titleResId: Int, val type: MintableFilterField): SortAndFilterUI()
    data class SortAndFilterShinyTypeRow(@StringRes val titleResId: Int, val type: ShinyFilterField): SortAndFilterUI()
    data class SortAndFilterAvailabilityTypeRow(@StringRes val titleResId: Int, val type: AvailabilityType): SortAndFilterUI()
    /**
     * Holds its titles as one String rather than as a list.
     */
    data class SortAndFilterMyCollectionListRow(@StringRes val titleResId: Int, val titles: String): SortAndFilterUI()
    data class SortAndFilterFollowingTypeRow(@StringRes val titleResId: Int, val type: FollowingType): SortAndFilterUI()

    data class SortAndFilterSetCompletionRow(@StringRes val titleResId: Int, val type: AlbumSortAndFilterCompletion): SortAndFilterUI()
    /**
     * Unlike the rows above, this has no titleResId, so the enum value and isChecked are its only
     * data.
     */
    data class SortAndFilterAlbumSortField(val type: AlbumsSortByFields, val isChecked: Boolean, ): SortAndFilterUI()
    data class SortAndFilterListingSortField(val type: ListingSortByFields, val isChecked: Boolean, ): SortAndFilterUI()
    //ChannelPicker
    data class SortAndFilterChannelListRow(@StringRes val titleResId: Int, val titles: String): SortAndFilterUI()
    //Edition Picker
    data class SortAndFilterEditionListRow(@StringRes val titleResId: Int, val titles: String): SortAndFilterUI()

    /**
     * Because these are data classes, an item with a flipped isChecked is unequal to the old one,
     * and copy creates the changed instance.
     */
    data class SortAndFilterChannelField(val channelFilter: ChannelFilter, val isChecked: Boolean, ): SortAndFilterUI()
    /**
     * The edition is held as a bare Int rather than as an enum.
     */
    data class SortAndFilterEditionField(val edition: Int, val isChecked: Boolean, ): SortAndFilterUI()
    data class SortAndFilterMyCollectionField(val myCollectionType: MyCollectionType, val isChecked: Boolean, ): SortAndFilterUI()
}
