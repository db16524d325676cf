package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.ObtaniaPrint
import io.realm.Realm

/**
 * Realm transaction that saves a fetched print as owned by the local user.
 */
internal class PrintEnrichedRealmTransaction(
    private val localUserId: Int,
    private val print: ObtaniaPrint
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        print.obtania?.ownerId = localUserId
        // Copy the print without its obtania's set, then put the set back
        val obtaniaSet = print.obtania!!.obtaniaSet
        print.obtania!!.obtaniaSet = null
        realm.copyToRealmOrUpdate(print)
        // Restores the set on the caller's object so the returned print still carries it after the
        // write.
        print.obtania!!.obtaniaSet = obtaniaSet
    }
}
