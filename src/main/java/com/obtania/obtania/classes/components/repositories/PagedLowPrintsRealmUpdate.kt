/*
 * Realm transaction body that inserts or updates all prints of a page in one call.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.ObtaniaPrint
import io.realm.Realm

internal class PagedLowPrintsRealmUpdate(private val result: List<ObtaniaPrint>) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.copyToRealmOrUpdate(result)
    }
}
