/*
 * Drops every bundle whose status is HiddenFromUser from the downloaded list, after the base
 * class's own fixAndCommitResults has run, so the list keeps only the other bundles.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle;
import com.obtania.obtania.Networking.Responses.CountResponse;

import java.util.ArrayList;

public class ObtaniaBundleListApiCallback extends RefreshFragmentApiCallback<CountResponse<ArrayList<ObtaniaBundle>>> {
    public
    ObtaniaBundleListApiCallback(
            RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface){
        super(refreshFragmentApiCallbackInterface);
    }

    @Override
    public void fixAndCommitResults(CountResponse<ArrayList<ObtaniaBundle>> result){
        super.fixAndCommitResults(result);

        // Walks backwards so that each removal shifts only entries already checked. With indices 0
        // to 3 and index 2 hidden, removing 2 leaves 0 and 1 in place for the checks that follow.
        for(int i = result.results.size() - 1; i >= 0; i--){
            if(result.results.get(i).status == Enums.BundleStatus.HiddenFromUser)
            {
                result.results.remove(i);
            }
        }

    }

}
