/*
 * Maps typed preference values to the primitive storage AppPrefs offers. Enum values are stored by
 * ordinal, so reordering HomePage or DisplayMode constants changes what already stored numbers
 * mean. Sort and filter options are stored as JSON, with one entry per view type keyed by the enum
 * name.
 */
@file:JvmName("AppPrefsExtKt")

package com.obtania.obtania.ui.extensions

import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.SortAndFilterDialogAdapter
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ChannelFragmentAdapter
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums.CollectionSortAndFilterOptionsViewType

/**
 * This does no range check of its own; what an unknown ordinal yields is left to getByOrdinal.
 */
fun AppPrefs.retrieveObtaniaSetDisplayMode(): ChannelFragmentAdapter.DisplayMode = ChannelFragmentAdapter.DisplayMode.getByOrdinal(retrieveObtaniaSetDisplayModeOrdinal())
fun AppPrefs.storeObtaniaSetDisplayMode(displayMode: ChannelFragmentAdapter.DisplayMode) {
    this.storeObtaniaSetDisplayModeOrdinal(displayMode.ordinal)
}

fun AppPrefs.retrieveCurrentHomePage(): HomeActivity.HomePage {
    // Falls back to the default page when the stored ordinal is out of range
    val homePage = retrieveCurrentHomePageOrdinal()
    // If HomePage had three constants, a stored 3 or -1 would fail this check and fall back.
    return if (homePage in HomeActivity.HomePage.values().indices) {
        HomeActivity.HomePage.values()[homePage]
    } else {
        HomeActivity.HomePage.DefaultPagePostSignIn()
    }
}
fun AppPrefs.storeCurrentHomePage(page: HomeActivity.HomePage) {
    storeCurrentHomePageOrdinal(page.ordinal)
}

fun AppPrefs.retrieveCollectionSortAndFilterOptions(viewType: CollectionSortAndFilterOptionsViewType): SortAndFilterDialogAdapter.CollectionSortAndFilterOptions {
    // With nothing stored for this view type, the empty options are returned and fromJson is never
    // called.
    val json = retrieveCollectionSortAndFilterOptionsString(viewType.name) ?: return SortAndFilterDialogAdapter.getEmptyCollectionSortAndFilterOptions()
    return SortAndFilterDialogAdapter.CollectionSortAndFilterOptions.fromJson(json)
}

fun AppPrefs.storeCollectionSortAndFilterOptions(viewType: CollectionSortAndFilterOptionsViewType, collectionSortAndFilterOptions: SortAndFilterDialogAdapter.CollectionSortAndFilterOptions) {
    val json = collectionSortAndFilterOptions.toJson()
    // The key is the view type's enum name, so renaming a constant leaves its earlier options
    // unreachable.
    storeCollectionSortAndFilterOptionsString(viewType.name, json)
}
