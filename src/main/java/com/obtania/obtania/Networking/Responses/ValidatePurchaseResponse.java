/*
 * Carries the bundle purchase results read from the "bp" key, together with public purchase state
 * fields.
 */
package com.obtania.obtania.Networking.Responses;

import android.util.SparseIntArray;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Networking.Results.ObtaniaBundlePurchaseResults;

import java.util.Stack;

public class ValidatePurchaseResponse{

    @SerializedName("bp")
    private ObtaniaBundlePurchaseResults bundlePurchase = null;

    /**
     * These fields have no serialized names and start at 0 or null. The getter returns null when
     * "bp" was absent.
     */
    public long timeThatUserTappedBuyInMilliseconds = 0L;
    public SparseIntArray obtaniaPrintCountsBeforePurchase = null;
    public Stack<Integer> completedObtaniaSetIds =null;

    public ObtaniaBundlePurchaseResults getObtaniaBundlePurchaseResults()
    {
        return this.bundlePurchase;
    }
}
