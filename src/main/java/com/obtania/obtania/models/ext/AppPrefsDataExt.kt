/*
 * Extends AppPrefs with helpers that keep the last collection value in three preference keys.
 * Other helpers load the local user or account from Realm by the stored local user id, and read or
 * write restriction and rating flags whose defaults depend on the local user's join date.
 * getDeltaFromPreviousCollectionValue both reads and overwrites the stored value, while
 * retrieveCollectionValue only reads it.
 */
package com.obtania.obtania.models.ext

import android.util.Log
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums.Rating
import com.obtania.obtania.enums.Enums.Restriction
import com.obtania.obtania.models.realm.CollectionValue
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.UserAccount
import com.obtania.obtania.models.realm.managers.RealmManager

/**
 * Overwrites all three keys and saves the delta field of the passed value, not a newly computed
 * one.
 */
private fun AppPrefs.storeCollectionValue(collectionValue: CollectionValue) {
	putLong("PREVIOUS_COLLECTION_VALUE", collectionValue.collectionValue)
	putLong("PREVIOUS_COLLECTION_VALUE_DELTA", collectionValue.delta)
	putLong("PREVIOUS_COLLECTION_VALUE_REFRESH_TIMESTAMP", collectionValue.lastUpdatedTimestamp)
}

fun AppPrefs.getDeltaFromPreviousCollectionValue(collectionValue: CollectionValue): CollectionValue? {
	val previousCollectionValue = CollectionValue()

	val now = System.currentTimeMillis()
	// The current time serves as the default, so the timestamp equals now when nothing was stored,
	// and the previous value then counts as 0.
	previousCollectionValue.lastUpdatedTimestamp = getLong("PREVIOUS_COLLECTION_VALUE_REFRESH_TIMESTAMP", now)
	previousCollectionValue.collectionValue = if (previousCollectionValue.lastUpdatedTimestamp == now) {
		// First time calling this method: nothing stored yet.
		0
	} else getLong("PREVIOUS_COLLECTION_VALUE", collectionValue.collectionValue)

	// Example: a stored 100 and a current 150 give a delta of 50; on a first call the previous
	// value is 0, so the delta is 150.
	previousCollectionValue.delta = collectionValue.collectionValue - previousCollectionValue.collectionValue

	// Storing comes after the read, so the delta uses the old value, and the next call compares
	// against this one.
	storeCollectionValue(collectionValue)
	return previousCollectionValue
}

fun AppPrefs.getLocalUser(): User? {
	val localUserIdentifier = retrieveLocalUserId()
	// -1 means no local user is stored, so Realm is never opened.
	if(localUserIdentifier == -1) return null
	return try {
		RealmManager.getDefaultRealm().use { realm ->
			realm.where(User::class.java)
				.equalTo("identifier", localUserIdentifier).findFirst()?.run {
					// copyFromRealm returns an unmanaged copy, which stays usable after use closes
					// the realm.
					realm.copyFromRealm(this)
				}
		}
	} catch (e: IllegalStateException) {
		ObtaniaLog.log(Log.ERROR, "AppPrefs", "Failed to get realm instance. $e", true)
		null
	}
}

fun AppPrefs.getLocalUserAccount(): UserAccount? {
	val localUserIdentifier = retrieveLocalUserId()
	if(localUserIdentifier == -1) return null
	return try {
		RealmManager.getDefaultRealm().use { realm ->
			realm.where(UserAccount::class.java)
				.equalTo("identifier", localUserIdentifier).findFirst()?.run {
					realm.copyFromRealm(this)
				}
		}
	} catch (e: IllegalStateException) {
		ObtaniaLog.log(Log.ERROR, "AppPrefs", "Failed to get realm instance. $e", true)
		null
	}
}

fun AppPrefs.retrieveCollectionValue(): CollectionValue {
	val previousCollectionValue = CollectionValue()
	previousCollectionValue.lastUpdatedTimestamp = getLong("PREVIOUS_COLLECTION_VALUE_REFRESH_TIMESTAMP", System.currentTimeMillis())
	previousCollectionValue.collectionValue = getLong("PREVIOUS_COLLECTION_VALUE", 0L)
	previousCollectionValue.delta = getLong("PREVIOUS_COLLECTION_VALUE_DELTA", 0L)

	return previousCollectionValue
}

fun AppPrefs.retrieveRestriction(restriction: Restriction): Boolean {
	// Users who joined on or before the COPPA cut-off date default to restricted
	val defaultValue = retrieveLocalUserJoinDate() <= 1488369600000L
	// The key is the prefix plus the enum constant's name, so each restriction has its own flag.
	return getBoolean(AppPrefs.COPPA_RESTRICTIONS_PREFIX + restriction.name, defaultValue)
}

fun AppPrefs.retrieveUserRating(): Int {
	val defaultAge = if (retrieveLocalUserJoinDate() <= 1488369600000L) Rating.MaxValue.age else Rating.MinValue.age
	return getInt(AppPrefs.COPPA_USER_RATING_KEY, defaultAge)
}

fun AppPrefs.storeRestriction(restriction: Restriction, hasRestriction: Boolean) {
	putBoolean(AppPrefs.COPPA_RESTRICTIONS_PREFIX + restriction.name, hasRestriction)
}

val AppPrefs.localUser: User? @JvmName("localUserOf") get() = getLocalUser()

val AppPrefs.localUserAccount: UserAccount? @JvmName("localUserAccountOf") get() = getLocalUserAccount()
