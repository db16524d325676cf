/*
 * Re-authenticates from what AppPrefs holds and stores what the server sends back. signIn picks
 * the sign-in call by login type. On success it hands the profile to storeProfileResults, which
 * callers elsewhere use as well. That function converts the time fields, schedules the coins
 * alarm, writes the Realm account and copies key fields into AppPrefs.
 */
package com.obtania.obtania.classes.components.repositories

import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.realm.FirebaseSignInResponse
import com.obtania.obtania.models.realm.UserAccount
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import com.obtania.obtania.notifications.ObtaniaNotificationManager
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Signs the local user in again with the stored credentials, and stores the local user's profile.
 */
class AuthenticationRepository {

    /**
     * Signs in with the stored Facebook token (login type 1), the Firebase user's ID token (type 3)
     * or email and password (the others),
     * stores the new JWT and profile, and returns the JWT; null when there is no new one.
     */
    suspend fun signIn(): String? = withContext(Dispatchers.IO) {
        val prefs = AppPrefs.getInstance()
        val results = try {
            when (prefs.retrieveLoginType()) {
                1 -> ApiServiceKotlin.apiService.signInFacebook(prefs.retrieveLoginAccessToken())
                // getIdToken(true) asks Firebase for a fresh token, and Tasks.await blocks until
                // it arrives; that blocking is why the whole body runs on Dispatchers.IO. A
                // missing Firebase user throws here and is caught below.
                3 -> ApiServiceKotlin.apiService.signInFirebase(FirebaseSignInResponse(firebaseToken = Tasks.await(FirebaseAuth.getInstance().currentUser!!.getIdToken(true)).token))
                else -> ApiServiceKotlin.apiService.signInEmail(mapOf("email" to prefs.retrieveEmail(), "password" to prefs.retrievePassword()))
            }.body()?.results
        } catch (e: Exception) {
            e.printStackTrace()
            // Three cases all end signIn with null before anything is stored: an exception, a null
            // body and null results.
            null
        } ?: return@withContext null
        prefs.storeJwt(results.jwt)
        storeProfileResults(results.profileResults, System.currentTimeMillis())
        results.jwt
    }

    companion object {
        /**
         * Writes the profile into the local user's account and the preferences. Changes the passed
         * results in place: the server's join date and birthday come in microseconds and are stored
         * divided by 1000, in milliseconds as their readers take them, the birthday cut to midnight.
         */
        @JvmStatic
        suspend fun storeProfileResults(results: LocalUserProfileResults, apiCallTimestamp: Long) {
            // The value is divided in place, so each results object must be stored only once. For
            // example, 1,500,000,000,000,000 becomes 1,500,000,000,000, and a second call would
            // divide it again.
            results.joinDateTimestamp /= 1000L
            results.birthday?.let { birthday ->
                results.birthday = Calendar.getInstance().apply {
                    // Calendar.getInstance uses the device's default time zone, so the birthday is
                    // cut to local midnight.
                    timeInMillis = birthday / 1000L
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis
            }
            // Converted the same way as the dates, and this converted value is what the alarm is
            // scheduled with.
            results.millisecondsRemainingUntilObdaDor /= 1000L
            // Each stored profile schedules the next free-coins alarm (as the older version's profile callback did):
            // alarms do not survive a reboot, and the reboot receiver's user fetch ends here.
            ObtaniaNotificationManager.scheduleClaimCoins(ObtaniaApplication.getStaticContext(), results.millisecondsRemainingUntilObdaDor)
            // use closes the Realm once the transaction ends, even when it throws.
            // executeTransaction rolls back on a throw, so the account is never left half written.
            RealmManager.getDefaultRealm().use { realm ->
                realm.executeTransaction {
                    // When no account has this identifier, a new unmanaged one is built.
                    // copyToRealmOrUpdate below then inserts it, or updates the one that was
                    // found.
                    val account = it.where(UserAccount::class.java).equalTo("identifier", results.identifier).findFirst()
                        ?: UserAccount(results.identifier)
                    account.`realmSet$email`(results.email)
                    account.`realmSet$facebookId`(results.facebookId)
                    account.`realmSet$countBlockedUsers`(results.countBlockedUsers)
                    account.`realmSet$isVerified`(results.isVerified)
                    account.`realmSet$birthday`(results.birthday)
                    // The admin info is made managed first, so the account points to the Realm
                    // copy. A null adminInfo leaves the stored one unchanged.
                    results.adminInfo?.let { adminInfo -> account.`realmSet$adminInfo`(it.copyToRealmOrUpdate(adminInfo)) }
                    account.user.username = results.username
                    account.user.isBlocked = results.isBlocked
                    account.user.countFriends = results.countFriends
                    account.user.countPrints = results.countPrints
                    account.user.countSetsCompleted = results.countSetsCompleted
                    account.user.countTrades = results.countTrades
                    account.user.isModerator = results.isModerator
                    account.user.isReported = results.isReported
                    account.user.joinDateTimestamp = results.joinDateTimestamp
                    account.user.blurb = results.blurb
                    account.user.kycState = results.kycState
                    account.user.setImageNameProfile(results.imageNameProfile)
                    account.user.setImageNameCover(results.imageNameCover)
                    account.updateCoinAmount(results.coins)
                    it.copyToRealmOrUpdate(account)
                }
            }
            // The preferences are written after Realm, and they receive the already-converted
            // millisecond values.
            val prefs = AppPrefs.getInstance()
            prefs.storeLocalUsername(results.username)
            prefs.storeLocalUserId(results.identifier)
            prefs.storeLocalUserBirthday(results.birthday)
            prefs.storeLocalUserJoinDate(results.joinDateTimestamp)
            // Users who joined after birthdays were introduced must give one.
            prefs.setBirthdayNeeded(results.joinDateTimestamp > 1488369600000L && results.birthday == null)
        }
    }
}
