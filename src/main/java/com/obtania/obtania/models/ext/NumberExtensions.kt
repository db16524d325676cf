/*
 * Turns an Int id into a Realm model through RealmUtils lookups, and opens the default realm when
 * the caller passes none.
 */
package com.obtania.obtania.models.ext

import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.utils.RealmUtils
import io.realm.Realm

/**
 * With createIfNull false this only looks the user up; with true it calls findOrCreateUser
 * instead, and asObtaniaSet uses the same switch. A realm from the default argument is fetched on
 * each call and is not closed here.
 */
fun Int.asUser(
	realm: Realm = RealmManager.getDefaultRealm(),
	createIfNull: Boolean = false
): User? = if (createIfNull) RealmUtils.findOrCreateUser(
	realm,
	this,
	true
) else RealmUtils.findUser(realm, this)

fun Int.asObtaniaSet(
	realm: Realm = RealmManager.getDefaultRealm(),
	createIfNull: Boolean = false
): ObtaniaSet? = if (createIfNull) RealmUtils.findOrCreateObtaniaSet(
	realm,
	this,
	true
) else RealmUtils.findObtaniaSet(realm, this)

/**
 * Lookup only; this has no create option, unlike asUser and asObtaniaSet.
 */
fun Int.asChannel(
	realm: Realm = RealmManager.getDefaultRealm()
): Channel? = RealmUtils.findChannel(realm, this)

fun Int.asObtania(
	realm: Realm = RealmManager.getDefaultRealm()
): Obtania? = RealmUtils.findObtania(realm, this)
