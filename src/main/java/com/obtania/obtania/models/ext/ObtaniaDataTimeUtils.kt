/*
 * Computes how many days have passed since the local user joined, reading that user from Realm on
 * the Realm dispatcher while blocking the first caller.
 */
package com.obtania.obtania.models.ext

import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.time.ObtaniaCoreTimeUtils
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object ObtaniaDataTimeUtils {
    /**
     * Evaluated once per process, so the count is fixed at first read.
     */
    private val daysUserHasBeenOnObtaniaLazy = lazy {
        val identifier = AppPrefs.getInstance().retrieveLocalUserId()
        runBlocking {
            withContext(ObtaniaDispatchers.Realm) {
                val user = RealmManager.getDefaultRealm().use { realm ->
                    realm.where(User::class.java).equalTo("identifier", identifier).findFirst()?.copyFromRealm()
                }

                // A missing user leaves zero elapsed millis rather than failing.
                ObtaniaCoreTimeUtils.convertMillisToDays(System.currentTimeMillis() - (user?.joinDateTimestamp ?: System.currentTimeMillis()))
            }
        }
    }

    val daysUserHasBeenOnObtania by daysUserHasBeenOnObtaniaLazy
}
