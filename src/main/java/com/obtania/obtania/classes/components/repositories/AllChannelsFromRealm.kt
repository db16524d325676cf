/*
 * Loads every stored Channel from the default Realm and returns detached copies. The Realm is
 * closed only after copyFromRealm, so the returned objects stay usable once it is closed.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Sort
import io.realm.kotlin.where
import kotlin.reflect.KMutableProperty1

internal suspend fun allChannelsFromRealm(sortField: KMutableProperty1<Channel, String>?): MutableList<Channel> =
    RealmManager.getDefaultRealm().let { realm ->
        realm.copyFromRealm(
            realm.where<Channel>()
                .apply {
                    if (sortField != null) {
                        // The Kotlin property name is used as the Realm field name. With a null
                        // sortField no sort is applied.
                        sort(sortField.name, Sort.ASCENDING)
                    }
                }
                .findAll()
        ).also {
            realm.close()
        }
    }
