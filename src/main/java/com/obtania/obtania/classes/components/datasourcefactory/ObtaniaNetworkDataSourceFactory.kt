/*
 * Post-processes lists of Obtania fetched from the network before the base factory handles them,
 * and narrows them by text. onCleanNetworkData can first write the list to the default Realm, then
 * can keep only owned items, and always passes the result to the superclass; onFilterNetworkData
 * ignores both flags.
 */
package com.obtania.obtania.classes.components.datasourcefactory

import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.utils.RealmUtils

abstract class ObtaniaNetworkDataSourceFactory(
        dataSourceType: ObtaniaNetworkDataSourceType = ObtaniaNetworkDataSourceType.LinearDataSource,
        private val ownedOnly: Boolean = false,
        private val saveObtania: Boolean = false) : BaseNetworkDataSourceFactory<Obtania>(dataSourceType) {

    override fun onCleanNetworkData(data: List<Obtania>): List<Obtania> {
        if (saveObtania && data.isNotEmpty()) {
            // The Realm is opened and closed within this call, so no Realm instance outlives the
            // save.
            val realm = RealmManager.getDefaultRealm()
            RealmUtils.fixObtania(realm, data, true)
            realm.close()
        }
        return if (ownedOnly == false) super.onCleanNetworkData(data) else {
            val ownedList = mutableListOf<Obtania>()
            for (obtania in data) {
                // An item is kept only when countPrintsOwned is above zero; counts 0, 2 and 0 give
                // a one-item list, and an empty input gives an empty list.
                if (obtania.countPrintsOwned > 0) {
                    ownedList.add(obtania)
                }
            }
            super.onCleanNetworkData(ownedList)
        }
    }

    override fun onFilterNetworkData(data: List<Obtania>, filterString: String?): List<Obtania> {
        return if (filterString.isNullOrBlank()) data else {
            val filteredData = mutableListOf<Obtania>()
            for (obtania in data) {
                // Tries the item title, then its set title, then the set's channel title, all
                // ignoring case; the branches exclude each other, so an item is added at most
                // once.
                if (obtania.getTitle()?.contains(filterString, true) == true) {
                    filteredData.add(obtania)
                } else if (obtania.obtaniaSet?.title?.contains(filterString, true) == true) {
                    filteredData.add(obtania)
                } else if (obtania.obtaniaSet?.channel?.title?.contains(filterString, true) == true) {
                    filteredData.add(obtania)
                }
            }

            filteredData
        }
    }
}
