/*
 * A Realm transaction body that upserts the given Channel, usable wherever a (Realm) -> Unit is
 * expected.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.Channel
import io.realm.Realm

internal class ChannelByIdSaveTransaction(private val result: Channel): (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.copyToRealmOrUpdate(result)
    }
}
