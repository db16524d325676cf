/*
 * Turns a response map of set identifier to owned count into a SparseIntArray that subclasses can
 * read, with the start and finish hooks overridden to do nothing.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import android.util.SparseIntArray;

import com.obtania.obtania.Networking.Responses.ObtaniaResponse;

import java.util.HashMap;
import java.util.Map;

public class LocalUserObtaniaPrintCountsApiCallback extends BaseApiCallback<ObtaniaResponse<HashMap<Integer, Integer>>>{
    /**
     * Null until the first successful result; each later result replaces it with a new array.
     */
    protected SparseIntArray obtaniaPrintCounts;

    @Override
    public void onSuccessResult(ObtaniaResponse<HashMap<Integer, Integer>> result){
        obtaniaPrintCounts = new SparseIntArray(result.results.size());
        for(Map.Entry<Integer, Integer> entry:result.results.entrySet()){
            int obtaniaSetId = entry.getKey();
            // Each key and value is unboxed to int, so a null key or value throws a
            // NullPointerException.
            int quidsOwnedInSet = entry.getValue();
            obtaniaPrintCounts.put(obtaniaSetId, quidsOwnedInSet);
        }
    }

    @Override
    public void onFinish() {}

    @Override
    public void onStart() {}

}
