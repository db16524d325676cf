/*
 * Supplies a user's showcases as LiveResourceData, first from the local Realm store and then from
 * the network. getUserShowcases posts a loading resource with any cached showcases, then calls
 * refreshUserShowcase when online. A successful API call posts a DONE resource: Realm data for the
 * local user, the response list for anyone else. Failures go only to the optional callback.
 */
package com.obtania.obtania.Classes.Components.Repositories

import com.obtania.obtania.Classes.Components.LiveData.LiveResourceData
import com.obtania.obtania.Classes.Components.ResourceCallback
import com.obtania.obtania.Classes.Components.ResourceData.Resource
import com.obtania.obtania.models.realm.ShowcaseBody
import com.obtania.obtania.Networking.ApiCallbacks.ShowcaseListApiCallback
import com.obtania.obtania.network.NetworkHelper
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.managers.network.NetworkManager

import com.obtania.obtania.enums.Enums

import io.realm.Realm
import io.realm.Sort

class ShowcaseRepository(private val realm: Realm) {

    /**
     * Copies the query results into a plain ArrayList, ordered newest timestampModified first, so
     * the returned list does not update itself the way RealmResults do.
     */
    private fun findUserShowcaseInRealm(userId: Int): MutableList<ShowcaseBody> {
        val showcases = ArrayList<ShowcaseBody>()
        val results = realm.where(ShowcaseBody::class.java)
                .equalTo("userId", userId)
                .sort("timestampModified", Sort.DESCENDING)
                .findAll()
        showcases.addAll(results)
        return showcases
    }

    fun getUserShowcases(userId: Int): LiveResourceData<MutableList<ShowcaseBody>> {
        // Only the local user's showcases are read from Realm; for any other user the loading
        // state starts with an empty list.
        val showcases:MutableList<ShowcaseBody> = if(userId == AppPrefs.getLocalUserId()) findUserShowcaseInRealm(userId) else ArrayList()
        val liveData = LiveResourceData<MutableList<ShowcaseBody>>()
        liveData.postValue(Resource.loading(showcases))

        // When offline, the loading resource is the only value this liveData receives.
        if(NetworkManager.getInstance().isNetworkOnline()){
            refreshUserShowcase(userId, liveData, null)
        }

        return liveData
    }

    fun refreshUserShowcase(id: Int, liveData: LiveResourceData<MutableList<ShowcaseBody>>, callback: ResourceCallback?) {

        // This early return lets a caller's callback learn of the failure even when
        // getUserShowcases would have skipped the refresh.
        if (!NetworkManager.getInstance().isNetworkOnline()){
            callback?.onRefreshFailed()
            return
        }

        NetworkHelper.getApiService().getShowcasesForUser(id).enqueue(object: ShowcaseListApiCallback(null){
            override fun onSuccessResult(response: ObtaniaResponse<ArrayList<ShowcaseBody>>) {
                super.onSuccessResult(response)

                val showcases: MutableList<ShowcaseBody>? = response.results
                liveData.postValue(Resource<MutableList<ShowcaseBody>>().apply {
                    status = Enums.Status.DONE
                    // For the local user the response list is ignored and Realm is queried again,
                    // after super.onSuccessResult has run.
                    data = if (id == AppPrefs.getLocalUserId()) findUserShowcaseInRealm(id) else showcases
                })
                callback?.onRefreshDone()
            }

            override fun onErrorCaught() {
                super.onErrorCaught()

                // No error resource is posted, so observers of liveData keep the last loading
                // value.
                callback?.onRefreshFailed()
            }
        })
    }
}
