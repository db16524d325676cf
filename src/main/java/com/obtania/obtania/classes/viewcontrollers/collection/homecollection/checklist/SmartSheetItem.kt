/*
 * Defines each kind of row the smart sheet list can show as a subclass of one sealed class, so a
 * `when` over rows can cover every case. Data classes give the value equality that the adapter's
 * diff compares.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaOdds
import com.obtania.obtania.models.realm.ObtaniaSet

sealed class SmartSheetItem {
    data class SmartSheetSetRow(val obtaniaSet: ObtaniaSet): SmartSheetItem()
    /**
     * oddsForObtania is nullable, so a buy row can exist without odds.
     */
    data class SmartSheetBuyRow(val bundle: ObtaniaBundle, val oddsForObtania: ObtaniaOdds?): SmartSheetItem()
    data class SmartSheetSellRow(val obtania: Obtania): SmartSheetItem()
    data class SmartSheetListingRow(val obtania: Obtania, val listingCounts: Int): SmartSheetItem()
    data class SmartSheetAddToAlbumRow(val obtania: Obtania, val countUsersCompletedSet: Int): SmartSheetItem()
    data class SmartSheetBurnRowRow(val obtania: Obtania): SmartSheetItem()
    data class SmartSheetBuyListingRow(val basicPost: BasicPost): SmartSheetItem()
    /**
     * Being a single object, every error row equals every other one.
     */
    object SmartSheetErrorRow: SmartSheetItem()
}
