/*
 * Reads one cached obtania that matches both id and owner from the default Realm, on the caller's
 * thread.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.managers.RealmManager

suspend fun getCachedObtaniaForUser(obtaniaId: Int, userId: Int): Obtania? {
    val realm = RealmManager.getDefaultRealm()
    val cachedObtania = realm.where(Obtania::class.java).equalTo("identifier", obtaniaId).equalTo(
        "ownerId", userId).findFirst()
    // A detached copy stays usable after the realm is closed below.
    val obtania = if (cachedObtania != null) realm.copyFromRealm(cachedObtania) else null
    realm.close()
    return obtania
}
