/*
 * Handles the channel group list fetched during onboarding. It collects the channels from every
 * group and stores in the default Realm only those not already saved. It then hands all of the
 * channel ids to the onboarding adapter. The adapter is held weakly, so a success that arrives
 * after the adapter is gone does nothing, and an error is only reported to analytics.
 */
package com.obtania.obtania.Networking.ApiCallbacks

import com.obtania.obtania.models.realm.managers.RealmManager

import android.util.SparseArray

import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.Classes.Models.ViewModels.ChannelGroup
import com.obtania.obtania.Classes.ViewControllers.Onboarding.OnboardingChannelAdapter
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.networking.analytics.AnalyticsLibraryManager

import java.lang.ref.WeakReference

class ChannelGroupsApiCallback(onboardingChannelAdapter: OnboardingChannelAdapter): BaseApiCallback<ObtaniaResponse<ArrayList<ChannelGroup>>>() {

    /**
     * A weak reference stops a pending request from keeping the adapter and its screen alive.
     */
    private val onboardingChannelAdapterWeakReference: WeakReference<OnboardingChannelAdapter> = WeakReference(onboardingChannelAdapter)

    override fun onSuccessResult(response: ObtaniaResponse<ArrayList<ChannelGroup>>) {
        val onboardingChannelAdapter = onboardingChannelAdapterWeakReference.get() ?: return

        var channels = ArrayList<Channel>()

        // A null response or null results leaves the list empty, so nothing is stored and the
        // adapter is not updated.
        response?.results?.let { groupsList ->
            for (group in groupsList) {
                val tempChannels = group.channelGroupChannelList
                channels.addAll(tempChannels.map { it.channel })
            }
        }

        if (channels.isNotEmpty()) {
            // The ids follow the order of the flattened channel list, and duplicates are kept.
            val channelIds = arrayOfNulls<Int>(channels.size)
            for (i in channelIds.indices) {
                channelIds[i] = channels[i].identifier
            }

            val realm = RealmManager.getDefaultRealm()

            val existingChannels = realm.where(Channel::class.java).`in`("identifier", channelIds).findAll()
            // Keyed by identifier, so each incoming channel is checked against the stored ones
            // without searching the query results.
            val existingChannelLookup = SparseArray<Channel>()

            for (channel in existingChannels) {
                existingChannelLookup.put(channel.identifier, channel)
            }

            val channelsToUpdate = ArrayList<Channel>()
            for (channel in channels) {
                // Only channels not yet in Realm are written, and stored rows are left untouched.
                // For example, with incoming ids 1, 2 and 3 and only 2 stored, channels 1 and 3
                // are copied.
                if (existingChannelLookup.get(channel.identifier) == null) {
                    channelsToUpdate.add(channel)
                }
            }

            if (channelsToUpdate.isNotEmpty()) {
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(channelsToUpdate)
                realm.commitTransaction()
            }

            // Closes the Realm instance opened above, after any write has been committed.
            realm.close()

            // The adapter receives every id from the response, including those that were already
            // stored.
            onboardingChannelAdapter.setChannelIds(channelIds)
        }
    }

    override fun onErrorCaught() {
        AnalyticsLibraryManager.trackOnboardingFailed()
    }
}
