/*
 * Reads the stored print with this identifier from the default Realm, or null if none matches. It
 * detaches the print with copyFromRealm so it stays usable after close.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.managers.RealmManager

internal fun loadObtaniaPrintFromRealm(printId: Long): ObtaniaPrint? {
    val defaultRealm = RealmManager.defaultRealm
    val obtaniaPrint = defaultRealm.where(ObtaniaPrint::class.java)
        .equalTo("identifier", printId)
        .findFirst()?.let {
            defaultRealm.copyFromRealm(it)
        }
    defaultRealm.close()
    return obtaniaPrint
}
