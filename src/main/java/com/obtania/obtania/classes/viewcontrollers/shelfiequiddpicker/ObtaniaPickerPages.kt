/*
 * Parcelable set of picker tabs, passed to the data source factory to choose what is loaded. Six
 * fixed tabs are singleton objects; the search tab carries a nullable query string.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ObtaniaPickerPages() : Parcelable {
    @Parcelize
    object TabNew: ObtaniaPickerPages()
    @Parcelize
    object TabDupes: ObtaniaPickerPages()
    @Parcelize
    object TabWishlist: ObtaniaPickerPages()
    @Parcelize
    object TabValuable: ObtaniaPickerPages()
    @Parcelize
    object TabRandom: ObtaniaPickerPages()

    @Parcelize
    object TabNft: ObtaniaPickerPages()

    @Parcelize
    data class TabSearchQuery(val searchQuery: String?): ObtaniaPickerPages()
}
