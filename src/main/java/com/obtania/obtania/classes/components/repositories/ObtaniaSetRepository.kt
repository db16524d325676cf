package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.ObtaniaSet
import io.realm.Realm

/**
 * Returns null when no set has this identifier.
 */
fun Realm.getObtaniaSetFromRealm(setId: Int): ObtaniaSet? {
    return this.where(ObtaniaSet::class.java).equalTo("identifier", setId).findFirst()
}

/**
 * The result starts unloaded and fills in later; check isLoaded before reading it.
 */
fun Realm.getObtaniaSetFromRealmAsync(setId: Int): ObtaniaSet {
    return this.where(ObtaniaSet::class.java).equalTo("identifier", setId).findFirstAsync()
}
