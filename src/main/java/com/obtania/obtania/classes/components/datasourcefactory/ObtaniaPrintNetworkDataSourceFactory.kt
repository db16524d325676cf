package com.obtania.obtania.Classes.Components.DataSourceFactory

import com.obtania.obtania.classes.components.datasourcefactory.BaseNetworkDataSourceFactory
import com.obtania.obtania.classes.components.datasourcefactory.BaseNetworkDataSourceFactory.ObtaniaNetworkDataSourceType
import com.obtania.obtania.models.realm.managers.RealmManager

import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.utils.RealmUtils

abstract class ObtaniaPrintNetworkDataSourceFactory(dataSourceType: ObtaniaNetworkDataSourceType = ObtaniaNetworkDataSourceType.LinearDataSource,
                                                  private val savePrint: Boolean = false): BaseNetworkDataSourceFactory<ObtaniaPrint>(dataSourceType) {

    /**
     * When savePrint is set, non-empty pages are written to Realm; the list itself passes through
     * unchanged.
     */
    override fun onCleanNetworkData(data: List<ObtaniaPrint>): List<ObtaniaPrint> {
        if (savePrint && data.isNotEmpty()) {
            val realm = RealmManager.getDefaultRealm()
            // One transaction for the page, each print stored through the main fixObtaniaPrint.
            realm.beginTransaction()
            for (print in data) RealmUtils.fixObtaniaPrint(realm, print, false)
            realm.commitTransaction()
            realm.close()
        }

        return super.onCleanNetworkData(data)
    }

    /**
     * Matches on the print's obtania, its set or its channel title, case-insensitively; the query is
     * not trimmed.
     */
    override fun onFilterNetworkData(data: List<ObtaniaPrint>, query: String?): List<ObtaniaPrint> {
        if (query.isNullOrBlank())
            return data

        val result = ArrayList<ObtaniaPrint>()
        val trimQuery = query!!
        for (print in data) {
            // Prints without a obtania can never match a non-blank query and are dropped.
            val obtania = print.obtania ?: continue

            if (obtania.title?.contains(trimQuery, ignoreCase = true) == true) {
                result.add(print)
            } else if (obtania.obtaniaSet?.title?.contains(trimQuery, ignoreCase = true) == true) {
                result.add(print)
            } else if (obtania.obtaniaSet?.channel?.title?.contains(trimQuery, ignoreCase = true) == true) {
                result.add(print)
            }
        }

        return result
    }
}
