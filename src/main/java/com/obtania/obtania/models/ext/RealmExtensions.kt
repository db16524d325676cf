/*
 * Small Realm helpers: detaching copies, LiveData wrappers for objects and results, and a
 * transaction runner that opens and closes the default Realm.
 */
package com.obtania.obtania.models.ext

import androidx.lifecycle.LiveData
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import kotlinx.coroutines.withContext

fun <T : RealmObject> T.copyFromRealm(): T =
    this.realm.copyFromRealm(this)

/**
 * Returns null for a null or unmanaged object.
 */
fun <T : RealmObject> T?.ifManaged(): T? =
    if (this?.isManaged == true) this else null

fun <T : RealmObject> T.toLiveData(): LiveData<T> = RealmObjectLiveData(this)

/**
 * Collects the whole sequence into a new list.
 */
fun <T> Sequence<T>.toRealmList(): RealmList<T> = toCollection(RealmList())

fun <T> RealmResults<T>.toLiveData(): LiveData<RealmResults<T>> = RealmResultLiveData(this)

suspend fun executeTransactionAndClose(transaction: (realm: Realm) -> Unit) =
    withContext(ObtaniaDispatchers.Realm) {
        // use closes the Realm even when the transaction throws.
        RealmManager.getDefaultRealm().use { realm ->
            realm.executeTransaction(transaction)
        }
    }
