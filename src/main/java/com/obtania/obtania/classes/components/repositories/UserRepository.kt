/*
 * Gathers the app's user calls behind one class that moves each call onto a fitting dispatcher:
 * Dispatchers.IO for network requests and ObtaniaDispatchers.realm for Realm reads and writes.
 * Most methods only switch context and hand off to same-named top-level functions in this package,
 * imported under "Block" aliases so the names don't clash with the members. A few do their own
 * work: convertCoinsToCash posts the conversion and then writes the returned balances into Realm,
 * getUserAge derives an age from the stored birthday, and updateKycValue swaps the KYC state
 * inside a transaction.
 */
package com.obtania.obtania.classes.components.repositories

import android.util.Log

import com.obtania.networking.responses.CountResponse
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.extensions.toCurrencyBigDecimal
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.data.CoinStatistics
import com.obtania.obtania.models.data.CoinsToCashConvertPostData
import com.obtania.obtania.models.data.CoinsToCashConvertResult
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.CashUserInteraction
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.models.realm.CollectionValue
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.UserAccount
import com.obtania.obtania.models.realm.WalletWithdrawal
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin

import io.realm.kotlin.where

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response
import com.obtania.obtania.classes.components.repositories.getLocalUserCashStats as getLocalUserCashStatsBlock
import com.obtania.obtania.classes.components.repositories.getLocalUserCoinStats as getLocalUserCoinStatsBlock
import com.obtania.obtania.classes.components.repositories.getCashStatisticsFromRealmRequest as getCashStatisticsFromRealmBlock
import com.obtania.obtania.classes.components.repositories.getLocalUserAccountFromRealm as getLocalUserAccountFromRealmBlock
import com.obtania.obtania.classes.components.repositories.getPendingWalletWithdrawal as getPendingWalletWithdrawalBlock
import com.obtania.obtania.classes.components.repositories.unfollowUser as unfollowUserBlock
import com.obtania.obtania.classes.components.repositories.getRemoteUserProfile as getRemoteUserProfileBlock
import com.obtania.obtania.classes.components.repositories.getRemoteUser as getRemoteUserBlock
import com.obtania.obtania.classes.components.repositories.searchForUserByPrefix as searchForUserByPrefixBlock
import com.obtania.obtania.classes.components.repositories.postKycIdentityKey as postKycIdentityKeyBlock
import com.obtania.obtania.classes.components.repositories.getUserActivityCashLedger as getUserActivityCashLedgerBlock
import com.obtania.obtania.classes.components.repositories.updateWalletWithdrawal as updateWalletWithdrawalBlock
import com.obtania.obtania.classes.components.repositories.subtractCash as subtractCashBlock
import com.obtania.obtania.classes.components.repositories.unblockUser as unblockUserBlock

class UserRepository {
    /**
     * Read from AppPrefs once, when the repository is built. convertCoinsToCash applies the
     * returned coin balance to this user's account, while the cash balance goes to the userId it
     * is given.
     */
    val localUserId = AppPrefs.getLocalUserId()

    /**
     * The Realm is closed when use returns, so an unmanaged copy of the Coins is returned and can
     * be read afterwards.
     */
    private suspend fun getCoinsFromRealmBlock(userId: Int): Coins? {
        return RealmManager.getDefaultRealm().use {
            // findFirst gives null when no row matches, so the let is skipped and null comes back.
            return@use it.where<Coins>().equalTo(Coins.COLUMN_USER_ID, userId).findFirst()?.let { coins -> it.copyFromRealm(coins) }
        }
    }

    private suspend fun getLocalUserProfileBlock(): LocalUserProfileResults? {
        // The full package name picks the top-level function; an unqualified call would resolve to
        // this class's own getLocalUserProfile member.
        return com.obtania.obtania.classes.components.repositories.getLocalUserProfile()
    }

    suspend fun getLocalUserProfile(): LocalUserProfileResults? {
        return withContext(Dispatchers.IO) { getLocalUserProfileBlock() }
    }

    suspend fun getLocalUserCashStats(userId: Int): CashStatistics {
        // When the request fails, the stored statistics (created empty if none) stand in.
        return withContext(Dispatchers.IO) { getLocalUserCashStatsBlock(userId) ?: getCashStatisticsFromRealmBlock(userId) }
    }

    suspend fun getLocalUserCoinStats(userId: Int): CoinStatistics? {
        return withContext(Dispatchers.IO) { getLocalUserCoinStatsBlock() }
    }

    suspend fun getUserFromRealm(userId: Int): User? {
        // Qualified for the same reason: an unqualified name would call this member again.
        return withContext(ObtaniaDispatchers.realm) { com.obtania.obtania.classes.components.repositories.getUserFromRealm(userId) }
    }

    suspend fun getCashStatisticsFromRealm(userId: Int): CashStatistics? {
        return withContext(ObtaniaDispatchers.realm) { getCashStatisticsFromRealmBlock(userId) }
    }

    suspend fun getCoinsFromRealm(userId: Int): Coins? {
        return withContext(ObtaniaDispatchers.realm) { getCoinsFromRealmBlock(userId) }
    }

    suspend fun getLocalUserAccountFromRealm(userId: Int): UserAccount? {
        return withContext(ObtaniaDispatchers.realm) { getLocalUserAccountFromRealmBlock(userId) }
    }

    suspend fun convertCoinsToCash(userId: Int, data: CoinsToCashConvertPostData): ObtaniaResponse<CoinsToCashConvertResult>? {
        // Any exception, from the request or from the Realm write, is printed and turns into null.
        // Callers therefore can't tell a network failure from a storage failure.
        return withContext(Dispatchers.IO) {
            try {
                val response = ApiServiceKotlin.apiService.convertCoinsToCash(data)

                // With null results nothing is saved, but the response is still returned.
                response.results?.let { result ->
                    // save it to the realm object
                    withContext(ObtaniaDispatchers.realm) {
                        RealmManager.getDefaultRealm().use { realm ->
                            realm.executeTransaction { transactionRealm ->
                                transactionRealm.getCashStatisticsFromRealm(userId)?.let {
                                    // The returned cash balance goes through toCurrencyBigDecimal
                                    // and is stored as a Double.
                                    it.userCashBalance = result.userCashBalance.toCurrencyBigDecimal().toDouble()
                                    transactionRealm.copyToRealmOrUpdate(it)
                                }

                                // Both updates share one transaction, so they commit together. If
                                // either record is missing, only that update is skipped.
                                transactionRealm.getUserAccountFromRealm(localUserId)?.let {
                                    it.updateCoinAmount(result.userCoinBalance)
                                }
                            }
                        }
                    }
                }

                return@withContext response
            } catch (e: Exception) {
                e.printStackTrace()

                return@withContext null
            }
        }
    }

    suspend fun getUserAge(userId: Int): Int {
        return withContext(Dispatchers.IO) {
            // The account lookup switches to the realm dispatcher on its own. With no account or
            // no birthday, the age defaults to 25.
            getLocalUserAccountFromRealm(userId)?.birthday?.let { birthday ->
                val currentTime = System.currentTimeMillis()
                // The elapsed milliseconds are read as if they were a timestamp counted from 1970.
                val age = currentTime - birthday
                val cal = Calendar.getInstance()
                cal.timeInMillis = age
                // For example, a birthday 30 years back gives an elapsed span that lands in 2000,
                // and 2000 - 1970 = 30.
                val calculatedAge = cal.get(Calendar.YEAR) - 1970

                Log.d("UserRepository", "user is $calculatedAge years old")

                calculatedAge
            } ?: 25
        }
    }

    /**
     * Returns the kycState held before the change, or 0 if no user with that id exists.
     */
    private suspend fun updateKycValueBlock(userId: Int, kycValue: Int): Int {
        RealmManager.getDefaultRealm().use {
            // The transaction lambda can't return a value, so the old state is carried out through
            // this variable.
            var userKycValue = 0

            it.executeTransaction {
                it.getUserFromRealm(userId)?.let {
                    userKycValue = it.kycState
                    it.kycState = kycValue
                }
            }

            // Read after the transaction has committed and before use closes the Realm.
            return userKycValue
        }
    }

    suspend fun updateKycValue(userId: Int, kycValue: Int): Int {
        return withContext(ObtaniaDispatchers.realm) { updateKycValueBlock(userId, kycValue) }
    }

    suspend fun getCollectionValue(userId: Int): CollectionValue? {
        return withContext(Dispatchers.IO) { getCollectionValueRequest(userId) }
    }

    suspend fun getPendingWalletWithdrawal(): Response<ObtaniaResponse<WalletWithdrawal>>? {
        // Hands back the raw Retrofit Response, so callers can read the HTTP status as well as the
        // body.
        return withContext(Dispatchers.IO) { getPendingWalletWithdrawalBlock() }
    }

    //region Follows
    suspend fun followUser(userId: Int): ObtaniaResponse<RemoteUserProfileResults?>? {
        // The cast only restates the generic type. Type arguments are erased at runtime, so only
        // the outer class is checked.
        return withContext(Dispatchers.IO) { followUserRequest(userId) as ObtaniaResponse<RemoteUserProfileResults?>? }
    }

    suspend fun unfollowUser(userId: Int): ObtaniaResponse<RemoteUserProfileResults?>? {
        return withContext(Dispatchers.IO) { unfollowUserBlock(userId) as ObtaniaResponse<RemoteUserProfileResults?>? }
    }

    suspend fun getFollowingUserListForUserId(userId: Int, offset: Int, limit: Int): CountResponse<ArrayList<User>?>? {
        // Offset and limit are passed through unchanged for paging. The count wrapper lets callers
        // know when to stop.
        return withContext(Dispatchers.IO) { getFollowingUserListRequest(userId, offset, limit) as CountResponse<ArrayList<User>?>? }
    }

    suspend fun getFollowersUserListForUserId(userId: Int, offset: Int, limit: Int): CountResponse<ArrayList<User>?>? {
        return withContext(Dispatchers.IO) { getFollowersUserListRequest(userId, offset, limit) as CountResponse<ArrayList<User>?>? }
    }
    //endregion

    //region Profile Header
    suspend fun getRemoteUserProfile(userId: Int): RemoteUserProfileResults? {
        // Runs on the IO dispatcher, and the result may be null.
        return withContext(Dispatchers.IO) { getRemoteUserProfileBlock(userId) }
    }

    suspend fun getRemoteUser(userId: Int): User? {
        return withContext(Dispatchers.IO) { getRemoteUserBlock(userId) }
    }
    //endregion

    //region Remote user search
    suspend fun searchForUserByPrefix(prefix: String, offset: Int, limit: Int): CountResponse<ArrayList<User>>? {
        // Paging parameters go to the request as they are.
        return withContext(Dispatchers.IO) { searchForUserByPrefixBlock(prefix, offset, limit) }
    }
    //endregion

    //region KYC Identity key
    suspend fun postKycIdentityKey(key: String, userId: Int): ObtaniaResponse<Any?>? {
        return withContext(Dispatchers.IO) { postKycIdentityKeyBlock(key) }
    }
    //endregion


    //region Wallet Withdrawals
    suspend fun getUserActivityCashLedger(userId: Int, page: Int): List<CashUserInteraction>? {
        // The page number is forwarded as given.
        return withContext(Dispatchers.IO) { getUserActivityCashLedgerBlock(userId, page) }
    }

    suspend fun createWalletWithdrawal(withdrawal: WalletWithdrawal): ObtaniaResponse<Any?>? {
        return withContext(Dispatchers.IO) { createWalletWithdrawalRequest(withdrawal) }
    }

    suspend fun updateWalletWithdrawal(withdrawal: WalletWithdrawal): ObtaniaResponse<Any?>? {
        // Same erased generic cast as the follow calls.
        return withContext(Dispatchers.IO) { updateWalletWithdrawalBlock(withdrawal) as ObtaniaResponse<Any?>? }
    }

    suspend fun deleteWalletWithdrawal(id: Int): ObtaniaResponse<Any?>? {
        return withContext(Dispatchers.IO) { deleteWalletWithdrawalRequest(id) }
    }

    suspend fun subtractCash(userId: Int, amount: Double) {
        // Returns nothing, so callers get no sign of success or failure from this method.
        withContext(Dispatchers.IO) { subtractCashBlock(userId, amount) }
    }

    suspend fun subtractUserCoins(coinAmount: Long) {
        // The object from subtractUserCoinsTransaction is obtained on the IO dispatcher. It is
        // then run by executeTransactionAndClose on the realm dispatcher.
        withContext(Dispatchers.IO) { subtractUserCoinsTransaction(coinAmount).also {
                withContext(ObtaniaDispatchers.realm) { it.executeTransactionAndClose() }
            }
        }
    }

    suspend fun unblockUser(userId: Int): ObtaniaResponse<User?>? {
        // Same erased cast, narrowed to a User payload.
        return withContext(Dispatchers.IO) { unblockUserBlock(userId) as ObtaniaResponse<User?>? }
    }
    //endregion
}
