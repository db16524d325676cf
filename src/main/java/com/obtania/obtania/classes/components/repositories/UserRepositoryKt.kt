/*
 * Realm extension lookups that fetch one user-scoped record by integer id. The sync variants
 * return the first match or null. The async variants return Realm's non-null placeholder, which
 * stays unloaded until the background query completes.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.UserAccount
import io.realm.Realm

internal fun Realm.getUserAccountFromRealm(userId: Int): UserAccount? = where(UserAccount::class.java).equalTo("identifier", userId).findFirst()

internal fun Realm.getUserFromRealm(userId: Int): User? =
    where(User::class.java).equalTo("identifier", userId).findFirst()

internal fun Realm.getUserFromRealmAsync(userId: Int): User = where(User::class.java).equalTo("identifier", userId).findFirstAsync()

/**
 * Coins rows are matched on the userId field, while the User, UserAccount and CashStatistics
 * lookups match on identifier.
 */
internal fun Realm.getUserCoinsAsync(userId: Int): Coins = where(Coins::class.java).equalTo("userId", userId).findFirstAsync()
internal fun Realm.getUserCoins(userId: Int): Coins? = where(Coins::class.java).equalTo("userId", userId).findFirst()

internal fun Realm.getCashStatisticsFromRealm(userId: Int): CashStatistics? = where(CashStatistics::class.java).equalTo("identifier", userId).findFirst()

internal fun Realm.getCashStatisticsFromRealmAsync(userId: Int): CashStatistics = where(CashStatistics::class.java).equalTo("identifier", userId).findFirstAsync()
