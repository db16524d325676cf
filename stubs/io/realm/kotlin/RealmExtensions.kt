// Stand-in for Realm Java's Kotlin extensions (io.realm.kotlin): the ones the app calls.
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmQuery

inline fun <reified T : RealmModel> Realm.where(): RealmQuery<T> = this.where(T::class.java)

fun RealmModel.isManaged(): Boolean = RealmObject.isManaged(this)
