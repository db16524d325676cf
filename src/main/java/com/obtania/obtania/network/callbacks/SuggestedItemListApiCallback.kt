/*
 * After a successful response, gives each suggested item that has a positive userId but no user a
 * Realm User. The user is built or updated from the item's embedded JSON, or else found by id. All
 * items are handled in one transaction on the default realm. Items that already have a user, or
 * whose userId is 0 or less, are left as they are.
 */
package com.obtania.obtania.network.callbacks

import com.obtania.networking.responses.CountResponse
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.realm.SuggestedItem
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.utils.RealmUtils

open class SuggestedItemListApiCallback : BaseApiCallback<CountResponse<List<SuggestedItem>>>() {
    init {
        // Cleared at construction, before any response can reach this instance.
        requiresResultsObject = false
    }

    override fun onSuccessResult(response: CountResponse<List<SuggestedItem>>) {
        // Null results skip the update, and no transaction is opened.
        response.results?.let { updateSuggestedItemsInRealm(it) }
    }

    /**
     * A null list still begins and commits an empty transaction.
     */
    fun updateSuggestedItemsInRealm(results: List<SuggestedItem>?) {
        RealmManager.getDefaultRealm().let {
            it.beginTransaction()
            results?.let { items ->
                items.forEach { item ->
                    if (item.user == null && item.userId > 0) {
                        val userJsonData = item.userJsonData
                        if (userJsonData != null) {
                            // The managed User returned by createOrUpdate is assigned straight to
                            // the item.
                            item.user = it.createOrUpdateObjectFromJson(
                                User::class.java,
                                GsonUtils.convertToRealmJson(
                                    userJsonData,
                                    User::class.java
                                )
                            )
                        }
                        // Falls back to a lookup by id when there was no embedded data or the
                        // create gave no user.
                        if (item.user == null) {
                            item.user = RealmUtils.findUser(it, item.userId)
                        }
                    }
                }
            }
            // The commit comes only after every item has been visited.
            it.commitTransaction()
        }
    }
}
