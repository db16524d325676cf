/*
 * Keeps the signed-in user's coin balance in the default Realm and builds paged user lists for
 * praise, follower, following and suggested-follower screens. Coin writes read the account through
 * AppPrefs, change it inside a Realm transaction, copy it back and close the Realm they opened.
 * Each list method returns an anonymous ObtaniaSmartPagedNetworkLiveData whose overrides turn a
 * page number into an offset request on the API service and tag every page with one fixed page
 * type.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartApiParser
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartKeys
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPagedNetworkLiveData
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.ext.getLocalUserAccount
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback
import com.obtania.obtania.models.realm.SuggestedItem
import com.obtania.obtania.network.callbacks.SuggestedItemListApiCallback
import retrofit2.Call

class OldUserRepository {

    /**
     * This will fetch the currently logged in user profile and update the Realm
     */
    fun fetchUserProfile() {
        // The id stored in AppPrefs is the one requested; Realm is touched only later, inside the
        // success callback.
        val hostUserId = AppPrefs.getLocalUserId()

        NetworkHelper.GetLocalUserProfile(hostUserId, object :
            LocalUserProfileResultsApiCallback() {
            // Only the coins field of the response is used; no other profile field is written
            // here.
            override fun onSuccessResult(response: ObtaniaResponse<LocalUserProfileResults>) {
                val results = response.results
                val newCoinAmount = results.coins

                // Store the fetched coin amount on the local account
                val defaultRealm = RealmManager.getDefaultRealm()

                // With no Realm the fetched amount is dropped. The Realm is closed even when no
                // local account is found, because close sits outside the inner check.
                if (defaultRealm != null) {
                    val localUserAccount = AppPrefs.getInstance().getLocalUserAccount()
                    if (localUserAccount != null) {
                        defaultRealm.beginTransaction()
                        // The server value replaces the stored balance outright, unlike addCoins,
                        // which adds to it.
                        localUserAccount.updateCoinAmount(newCoinAmount)
                        // A detached copy (getLocalUserAccount): written back to be stored.
                        defaultRealm.copyToRealmOrUpdate(localUserAccount)
                        defaultRealm.commitTransaction()
                    }

                    defaultRealm.close()
                }
            }
        })
    }

    /**
     * Adds numCoins to the stored balance, so a negative value lowers it. When the Realm or the
     * local account is missing nothing is stored, though an opened Realm is still closed.
     */
    fun addCoins(numCoins: Long) {
        val defaultRealm = RealmManager.getDefaultRealm()

        if (defaultRealm != null) {
            val localUserAccount = AppPrefs.getInstance().getLocalUserAccount()
            if (localUserAccount != null) {
                defaultRealm.beginTransaction()
                // Read and write happen inside one transaction, so the sum uses the balance as of
                // this commit: 100 + 25 stores 125. getLocalUserAccount gives a detached copy, so
                // the changed account is written back.
                localUserAccount.updateCoinAmount(localUserAccount.coinBalance + numCoins)
                defaultRealm.copyToRealmOrUpdate(localUserAccount)
                defaultRealm.commitTransaction()
            }

            defaultRealm.close()
        }
    }

    fun getUsersWhoPraisedPost(postId: Int): ObtaniaSmartPagedNetworkLiveData {
        // The post id goes in through createUserIdMap, and the value read back by getUserIdFromMap
        // is sent as the request's first argument.
        return object : ObtaniaSmartPagedNetworkLiveData(ObtaniaSmartKeys.createUserIdMap(postId), 20) {
            override fun onCreatePageNetworkCall(
                pageType: Enums.ObtaniaSmartPageType,
                page: Int,
                pageSize: Int,
                arguments: Map<String, Any?>
            ): Call<ObtaniaResponse<List<Any>>> {
                // The offset is page times pageSize: page 2 with pageSize 20 asks for items
                // starting at 40. The cast only changes the static type, since generic arguments
                // are erased at runtime.
                return NetworkHelper.getApiService().getUserListWhoPraisedPost(
                    ObtaniaSmartKeys.getUserIdFromMap(arguments),
                    page * pageSize,
                    pageSize
                ) as Call<ObtaniaResponse<List<Any>>>
            }

            /**
             * Every index maps to the same page type, so all rows of this list share one view
             * type.
             */
            override fun onGetPageViewType(index: Int): Enums.ObtaniaSmartPageType {
                return Enums.ObtaniaSmartPageType.PraiseUser
            }
        }
    }

    fun getUserSuggestedFollowers(): ObtaniaSmartPagedNetworkLiveData {
        // Runs on each parsed page. SuggestedItem entries are written to Realm through
        // SuggestedItemListApiCallback, other entries are left out of that write, and the list is
        // returned unchanged either way.
        val customParser = object : ObtaniaSmartApiParser<List<Any>> {
            override fun parseResult(data: List<Any>): List<Any> {
                val callback = SuggestedItemListApiCallback()
                callback.updateSuggestedItemsInRealm(data.filterIsInstance<SuggestedItem>())
                return data
            }
        }

        // No arguments are needed, so an empty map is passed and onCreatePageNetworkCall ignores
        // it.
        return object : ObtaniaSmartPagedNetworkLiveData(HashMap(), 20) {
            override fun onCreatePageNetworkCall(
                pageType: Enums.ObtaniaSmartPageType,
                page: Int,
                pageSize: Int,
                arguments: Map<String, Any?>
            ): Call<ObtaniaResponse<List<Any>>> {
                // Same offset rule as the other lists: page 1 with pageSize 20 starts at 20.
                return NetworkHelper.getApiService().getUserSuggestedFollowers(page * pageSize, pageSize)
                    as Call<ObtaniaResponse<List<Any>>>
            }

            override fun onGetPageViewType(index: Int): Enums.ObtaniaSmartPageType {
                return Enums.ObtaniaSmartPageType.SuggestUser
            }
        }.also {
            // Set inside also, so the parser is in place before the caller receives the object.
            it.customParser = customParser
        }
    }

    fun getFollowersUserListForUserId(userId: Int): ObtaniaSmartPagedNetworkLiveData {
        // Same shape as getFollowingUserListForUserId; only the endpoint and the page type differ.
        return object : ObtaniaSmartPagedNetworkLiveData(ObtaniaSmartKeys.createUserIdMap(userId), 20) {
            override fun onCreatePageNetworkCall(
                pageType: Enums.ObtaniaSmartPageType,
                page: Int,
                pageSize: Int,
                arguments: Map<String, Any?>
            ): Call<ObtaniaResponse<List<Any>>> {
                return NetworkHelper.getApiService().getFollowersUserListForUserId(
                    ObtaniaSmartKeys.getUserIdFromMap(arguments),
                    page * pageSize,
                    pageSize
                ) as Call<ObtaniaResponse<List<Any>>>
            }

            override fun onGetPageViewType(index: Int): Enums.ObtaniaSmartPageType {
                return Enums.ObtaniaSmartPageType.FollowUser
            }
        }
    }

    fun getFollowingUserListForUserId(userId: Int): ObtaniaSmartPagedNetworkLiveData {
        return object : ObtaniaSmartPagedNetworkLiveData(ObtaniaSmartKeys.createUserIdMap(userId), 20) {
            override fun onCreatePageNetworkCall(
                pageType: Enums.ObtaniaSmartPageType,
                page: Int,
                pageSize: Int,
                arguments: Map<String, Any?>
            ): Call<ObtaniaResponse<List<Any>>> {
                return NetworkHelper.getApiService().getFollowingUserListForUserId(
                    ObtaniaSmartKeys.getUserIdFromMap(arguments),
                    page * pageSize,
                    pageSize
                ) as Call<ObtaniaResponse<List<Any>>>
            }

            override fun onGetPageViewType(index: Int): Enums.ObtaniaSmartPageType {
                return Enums.ObtaniaSmartPageType.FollowingUser
            }
        }
    }
}
