/*
 * Stores a downloaded obtania set through ObtaniaSet.storeObtaniaSet, passing along the channel id
 * fixed at construction.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;

public class ObtaniaSetApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ObtaniaSet>>{
    protected int channelId;
    public ObtaniaSetApiCallback(){
        // The no-argument form uses channel id -1 and no interface, and the request code defaults
        // to -1 as well.
        this(-1, null);
    }
    public ObtaniaSetApiCallback(int channelId, RefreshFragmentApiCallbackInterface fragmentWeakReference){
        this(channelId, fragmentWeakReference, -1);
    }
    public ObtaniaSetApiCallback(int channelId, RefreshFragmentApiCallbackInterface fragmentWeakReference, int requestCode){
        super(fragmentWeakReference, requestCode);
        this.channelId = channelId;
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ObtaniaSet> response){
        ObtaniaSet.storeObtaniaSet(response.results, channelId);
    }
}
