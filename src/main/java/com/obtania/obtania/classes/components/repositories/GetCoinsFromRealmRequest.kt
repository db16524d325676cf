/*
 * Returns a copy of a user's stored coins, or an unsaved default Coins() when none exist; the
 * Realm is closed by use.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.ext.copyFromRealm
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.models.realm.managers.RealmManager

suspend fun getCoinsFromRealmRequest(userId: Int): Coins {
  return RealmManager.getDefaultRealm().use { realm ->
    val coins =  realm.getUserCoins(userId)?.let {
      realm.copyFromRealm(it)
    } ?: Coins()

    return@use coins
  }
}
