/*
 * Variant of the channel set-list callback that stores only sets with no channel, then returns the
 * channel-bound ones to the same results list so callers still see every set.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;

import java.util.ArrayList;

public class ObtaniaSetListWithRelatedObtaniaSetsApiCallback extends ObtaniaSetListApiCallback {
    public ObtaniaSetListWithRelatedObtaniaSetsApiCallback(int channelId, RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int apiCallId) {
        super(channelId, refreshFragmentApiCallbackInterface, apiCallId);
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ArrayList<ObtaniaSet>> quiddsetsObtaniaResponse) {
        // Sets that belong to a channel are kept out of storage and appended back afterwards
        ArrayList<ObtaniaSet> sortedObtaniaSets = new ArrayList<>();
        // Walks backwards so removing index i does not shift entries not yet visited, which means
        // the side list fills in reverse order. Example: [A(channel), B, C(channel)] stores [B]
        // and leaves the list as [B, C, A].
        for (int i = quiddsetsObtaniaResponse.results.size() - 1; i >= 0; i--) {
            ObtaniaSet obtaniaSet = quiddsetsObtaniaResponse.results.get(i);
            if (obtaniaSet.realmGet$channel() != null) {
                sortedObtaniaSets.add(quiddsetsObtaniaResponse.results.remove(i));
            }
        }
        super.fixAndCommitResults(quiddsetsObtaniaResponse);
        // Mutates the response in place, so the caller's list ends with the channel-bound sets
        // after the stored ones.
        quiddsetsObtaniaResponse.results.addAll(sortedObtaniaSets);
    }

}
