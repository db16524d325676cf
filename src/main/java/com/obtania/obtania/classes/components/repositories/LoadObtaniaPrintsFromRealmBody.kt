/*
 * Queries the default Realm for prints whose identifier appears in the given array, returning
 * copies of the matches.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.managers.RealmManager

internal suspend fun ObtaniaPrintRepository.loadObtaniaPrintsFromRealmBody(prints: LongArray): List<ObtaniaPrint> {
    // use closes the Realm after the query, so copyFromRealm first detaches the results to keep
    // them readable afterwards.
    return RealmManager.getDefaultRealm().use { realm ->
        realm.copyFromRealm(realm
            .where(ObtaniaPrint::class.java)
            .`in`("identifier", prints.toTypedArray())
            .findAll())
    }
}
