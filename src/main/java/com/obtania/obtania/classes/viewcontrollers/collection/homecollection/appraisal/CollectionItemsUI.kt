/*
 * Defines the row types of the appraisal collection list: a collection value row, one row per
 * print, and two message rows. Each message row carries a string resource id with a default that
 * callers can override.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.CollectionValue
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.User

sealed class CollectionItemsUI {
    data class CollectionValueRow(
        val user: User? = null,
        val collectionValue: CollectionValue? = null,
    ) : CollectionItemsUI()

    data class PrintRow(
        val index: Int,
        val print: ObtaniaPrint,
        private val previousCollectionValue: Double
    ) : CollectionItemsUI()

    data class EmptyPrintsRow(val errorResId: Int = R.string.obtania_empty_view_description) :
            CollectionItemsUI()

    data class NetworkErrorRow(val errorResId: Int = R.string.error_loading_valuable_obtania) :
            CollectionItemsUI()
}
