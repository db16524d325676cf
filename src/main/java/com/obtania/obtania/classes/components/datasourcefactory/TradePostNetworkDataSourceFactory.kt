/*
 * Processes TradePost data loaded from the network before the base factory handles it.
 * onInitialNetworkCall fetches the local user's print counts per obtania, keeps them in
 * obtaniaPrintCountsHashMap and writes them into stored obtania records. onCleanNetworkData reads
 * that map to update looking-for posts, attaches cached users to posts, removes posts with no
 * obtania or marked hidden, and passes the rest to the base class. onFilterNetworkData narrows a
 * list by search text. Counts reach posts only after onInitialNetworkCall has filled the map,
 * which starts out empty.
 */
package com.obtania.obtania.Classes.Components.DataSourceFactory

import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.models.realm.managers.RealmManager

import android.util.SparseArray

import com.obtania.obtania.models.realm.TradePost
import com.obtania.obtania.models.realm.User
import com.obtania.networking.ApiRequest
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.utils.RealmUtils
import com.obtania.obtania.classes.components.datasourcefactory.BaseNetworkDataSourceFactory

abstract class TradePostNetworkDataSourceFactory(dataSourceType: BaseNetworkDataSourceFactory.ObtaniaNetworkDataSourceType = BaseNetworkDataSourceFactory.ObtaniaNetworkDataSourceType.LinearDataSource) :
    BaseNetworkDataSourceFactory<TradePost>(dataSourceType) {
    /**
     * Detached User copies keyed by userId, kept for the factory's lifetime, so a user found once
     * is not read from the database again for later posts.
     */
    private val users = SparseArray<User?>()

    override fun onCleanNetworkData(data: List<TradePost>): List<TradePost> {
        // One transaction covers every post in the list, so all count updates are committed
        // together or none are.
        val realm = RealmManager.getDefaultRealm()
        realm.beginTransaction()
        try {
            for (tradePost in data) {
                if (tradePost.user == null && tradePost.userId > 0) {
                    var user = users[tradePost.userId]
                    if (user == null) {
                        // copyFromRealm makes an unmanaged copy, so the user stays usable on the
                        // post after this realm is closed below.
                        user = RealmUtils.findUser(realm, tradePost.userId)?.let { realm.copyFromRealm(it) }
                        users.put(tradePost.userId, user)
                    }
                    tradePost.user = user
                }
                if (tradePost.isLookingFor) {
                    // The map is filled by onInitialNetworkCall, so posts cleaned before that call
                    // succeeds get no count update.
                    val printsOwned = obtaniaPrintCountsHashMap[tradePost.obtaniaId]
                    if (printsOwned != null) {
                        // The stored record is preferred so its count is updated; the post's own
                        // obtania is used only when none is stored.
                        var obtania = RealmUtils.findObtania(realm, tradePost.obtaniaId)
                        if (obtania == null) {
                            obtania = tradePost.obtania
                        }
                        obtania?.countPrintsOwned = printsOwned
                        RealmUtils.fixObtania(realm, obtania, false)
                    }
                }
            }
            realm.commitTransaction()
        } finally {
            // This only finds an open transaction when something threw before the commit, and it
            // discards the partial changes; the realm is closed in either case.
            if (realm.isInTransaction) realm.cancelTransaction()
            realm.close()
        }
        // Posts without a obtania, or marked hidden, are dropped before the base class cleans the
        // rest.
        val trimmedData = ArrayList<TradePost>()
        for (tradePost in data) {
            if (tradePost.obtania != null && !tradePost.isHidden) {
                trimmedData.add(tradePost)
            }
        }
        return super.onCleanNetworkData(trimmedData)
    }

    override fun onFilterNetworkData(data: List<TradePost>, searchText: String?): List<TradePost> {
        // A null or blank query returns the same list instance, unfiltered.
        if (searchText.isNullOrBlank()) return data

        val newData = ArrayList<TradePost>()
        // Matches case-insensitively against message, obtania title, obtania text, username, set
        // title, then channel title; each post is added once at its first match.
        for (tradePost in data) {
            // The second argument of contains is ignoreCase, so "Gold" matches "gold".
            if (tradePost.message != null && tradePost.message.contains(searchText, true)) {
                newData.add(tradePost)
            } else if (tradePost.obtania != null && tradePost.obtania!!.title?.contains(searchText, true) == true) {
                newData.add(tradePost)
            } else if (tradePost.obtania != null && tradePost.obtania!!.text != null && tradePost.obtania!!.text.contains(searchText, true)) {
                newData.add(tradePost)
            } else if (tradePost.user != null && tradePost.user.username != null && tradePost.user.username.contains(searchText, true)) {
                newData.add(tradePost)
            } else if (tradePost.obtania != null && tradePost.obtania!!.obtaniaSet?.title?.contains(searchText, true) == true) {
                newData.add(tradePost)
            } else if (tradePost.obtania != null && tradePost.obtania!!.obtaniaSet != null && tradePost.obtania!!.obtaniaSet.channel?.title?.contains(searchText, true) == true) {
                newData.add(tradePost)
            }
        }
        return newData
    }

    /**
     * Maps obtaniaId to the number of prints the local user owns. The whole map is replaced on
     * each successful fetch rather than merged.
     */
    private var obtaniaPrintCountsHashMap: HashMap<Int, Int> = HashMap()
    override fun onInitialNetworkCall() {
        super.onInitialNetworkCall()
        try {
            // execute runs the request synchronously and blocks the calling thread until the
            // response arrives.
            val response = NetworkHelper.getApiService().getUserObtaniaPrintCounts(AppPrefs.getLocalUserId()).execute()
            if (response != null) {
                val obtaniaPrintCounts = response.body()
                if (obtaniaPrintCounts != null) {
                    val results = obtaniaPrintCounts.results
                    if (results != null) {
                        // The map is assigned before the database write, so onCleanNetworkData can
                        // use the counts even if the write below fails.
                        obtaniaPrintCountsHashMap = results
                        val realm = RealmManager.getDefaultRealm()
                        realm.beginTransaction()
                        for (obtaniaId in results.keys) {
                            val obtania = RealmUtils.findObtania(realm, obtaniaId)
                            if (obtania != null) {
                                // If the map holds null for this id, the stored count is kept.
                                obtania.countPrintsOwned = results[obtaniaId] ?: obtania.countPrintsOwned
                                realm.copyToRealmOrUpdate(obtania)
                            }
                        }
                        realm.commitTransaction()
                        realm.close()
                    }
                }
            }
        } catch (e: Exception) {
            // Network and database errors are only logged. If the map was not yet assigned, it
            // keeps its earlier contents.
            e.printStackTrace()
        }
    }
}
