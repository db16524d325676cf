/*
 * Handles a single-set response by storing it through the ObtaniaSet companion; through the parent
 * class it reports the call id to an optional refresh listener when the call finishes.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.realm.ObtaniaSet;

public class ObtaniaSetApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ObtaniaSet>> {
    /**
     * Set once at construction; the no-argument constructor makes it -1.
     */
    protected int channelId;

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ObtaniaSet> data) {
        ObtaniaSet obtaniaSet = data.results;

        ObtaniaSet.Companion.storeObtaniaSet(obtaniaSet);
    }

    /**
     * With no listener, completion notifies nobody and the call id stays -1.
     */
    public ObtaniaSetApiCallback() {
        this(-1,null);
    }

    public ObtaniaSetApiCallback(int channelId, RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        this(channelId,refreshFragmentApiCallbackInterface,-1);
    }

    public ObtaniaSetApiCallback(int channelId, RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int apiCallId) {
        super(refreshFragmentApiCallbackInterface,apiCallId);
        this.channelId = channelId;
    }
}
