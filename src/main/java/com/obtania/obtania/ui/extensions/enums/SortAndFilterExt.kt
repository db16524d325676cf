/*
 * Maps each sort, filter and status enum used by the list screens to the Android string resource
 * that labels it. Each enum gets a pair: a member function holding an exhaustive when over its
 * constants, and a read-only extension property that just calls it, so Kotlin callers can use
 * either form. Both would compile to a static getTitleResId with the same receiver on the file
 * class, so each property getter is renamed through JvmName. Getters for different receiver types
 * share that JVM name but differ in parameter type, so they coexist as overloads.
 */
package com.obtania.obtania.ui.extensions.enums

import com.obtania.obtania.R
import com.obtania.obtania.enums.Enums.AlbumSortAndFilterCompletion
import com.obtania.obtania.enums.Enums.AlbumsSortByFields
import com.obtania.obtania.enums.Enums.AvailabilityType
import com.obtania.obtania.enums.Enums.FollowingType
import com.obtania.obtania.enums.Enums.ListingSortByFields
import com.obtania.obtania.enums.Enums.MintableFilterField
import com.obtania.obtania.enums.Enums.MyCollectionType
import com.obtania.obtania.enums.Enums.PrintSaleStatus
import com.obtania.obtania.enums.Enums.ShinyFilterField

val AlbumSortAndFilterCompletion.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
/**
 * With no else branch the when must cover every constant, so a constant added to the enum fails to
 * compile until it gets a label here; the same holds for every mapping in this file.
 */
fun AlbumSortAndFilterCompletion.getTitleResId(): Int {
    return when (this) {
        AlbumSortAndFilterCompletion.IN_PROGRESS -> R.string.in_progress
        AlbumSortAndFilterCompletion.COMPLETED -> R.string.Completed
        AlbumSortAndFilterCompletion.NOT_STARTED -> R.string.not_started
        AlbumSortAndFilterCompletion.ALL -> R.string.All
    }
}

val AlbumsSortByFields.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun AlbumsSortByFields.getTitleResId(): Int {
    return when (this) {
        // Unknown yields -1 instead of a string resource id, while every other field maps to a
        // string of its own.
        AlbumsSortByFields.Unknown -> -1
        AlbumsSortByFields.Percent_completed_most_to_least -> R.string.percent_completed_most_to_least
        AlbumsSortByFields.Percent_completed_least_to_most -> R.string.percent_completed_least_to_most
        AlbumsSortByFields.Date_added_newest_to_oldest -> R.string.date_added_newest_to_oldest
        AlbumsSortByFields.Date_added_oldest_to_newest -> R.string.date_added_oldest_to_newest
        AlbumsSortByFields.Value_score_highest_to_lowest -> R.string.value_score_highest_to_lowest
        AlbumsSortByFields.Value_score_lowest_to_highest -> R.string.value_score_lowest_to_highest
        AlbumsSortByFields.Value_rank_highest_to_lowest -> R.string.value_rank_highest_to_lowest
        AlbumsSortByFields.Value_rank_lowest_to_highest -> R.string.value_rank_lowest_to_highest
        AlbumsSortByFields.Title_a_to_z -> R.string.Title_A_to_Z
        AlbumsSortByFields.Title_z_to_a -> R.string.Title_Z_to_A
        AlbumsSortByFields.Release_date_newest_to_oldest -> R.string.release_date_newest_to_oldest
        AlbumsSortByFields.Release_date_oldest_to_newest -> R.string.release_date_oldest_to_newest
    }
}

val MyCollectionType.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun MyCollectionType.getTitleResId(): Int {
    return when (this) {
        MyCollectionType.HaveIt -> R.string.Have_it
        MyCollectionType.NeedIt -> R.string.Need_It
        MyCollectionType.Wishlist -> R.string.wishlist
    }
}

val ListingSortByFields.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun ListingSortByFields.getTitleResId(): Int {
    return when (this) {
        // As with album sorting, Unknown gives -1 rather than a resource id.
        ListingSortByFields.Unknown -> -1
        ListingSortByFields.TimeListedNewToOld -> R.string.Time_ListedColon_New_to_Old
        ListingSortByFields.TimeListedOldToNew -> R.string.Time_ListedColon_Old_to_New
        ListingSortByFields.PriceLowToHigh -> R.string.PriceColon_Low_to_High
        ListingSortByFields.PriceHighToLow -> R.string.PriceColon_High_to_Low
        ListingSortByFields.PrintNumberLowToHigh -> R.string.Print_NumberSign_Low_to_High
        ListingSortByFields.PrintNumberHighToLow -> R.string.Print_NumberSign_High_to_Low
        ListingSortByFields.PrintCountLowToHigh -> R.string.Print_Count_Low_to_High
        ListingSortByFields.PrintCountHighToLow -> R.string.Print_Count_High_to_Low
        ListingSortByFields.TimeSoldAtNewToOld -> R.string.Time_Sold_Colon_New_to_Old
        ListingSortByFields.TimeSoldAtOldToNew -> R.string.Time_Sold_Colon_Old_to_New
    }
}

val ShinyFilterField.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun ShinyFilterField.getTitleResId(): Int {
    return when (this) {
        ShinyFilterField.All -> R.string.All
        ShinyFilterField.Shiny -> R.string.shiny
    }
}

val AvailabilityType.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun AvailabilityType.getTitleResId(): Int {
    return when (this) {
        // Unknown stands for no availability filter and is labelled with the same All string the
        // other filters use.
        AvailabilityType.Unknown -> R.string.All
        AvailabilityType.Available -> R.string.Available
        AvailabilityType.SoldOut -> R.string.Sold
    }
}

val MintableFilterField.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun MintableFilterField.getTitleResId(): Int {
    return when (this) {
        MintableFilterField.All -> R.string.All
        MintableFilterField.Mintable -> R.string.mintable
        MintableFilterField.NotMintable -> R.string.not_mintable
    }
}

val FollowingType.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun FollowingType.getTitleResId(): Int {
    return when (this) {
        // Unknown is again the unfiltered choice, shown as All.
        FollowingType.Unknown -> R.string.All
        FollowingType.Following -> R.string.Following
    }
}

/**
 * This property is named resourceId rather than titleResId, so its getter is renamed to
 * resourceIdOf to avoid clashing with getResourceId.
 */
val PrintSaleStatus.resourceId: Int @JvmName("resourceIdOf") get() = getResourceId()
fun PrintSaleStatus.getResourceId(): Int {
    return when (this) {
        PrintSaleStatus.Available -> R.string.quiddset_status_Available_Now
        // Two different sold-out causes share one label, so the shown text cannot tell them apart.
        PrintSaleStatus.EditionSoldOut, PrintSaleStatus.ObtaniaSoldOut -> R.string.Sold_Out
        // An unknown status is shown the same way as a temporary one, as unavailable.
        PrintSaleStatus.Unknown, PrintSaleStatus.TemporaryUnavailable -> R.string.quiddset_status_Unavailable
    }
}
