/*
 * Holds the result of a purchase validation. The cash balance, coins, bundle purchase results and
 * user id come from the JSON keys bal, c, bp and id and are exposed only through getters. Public
 * fields carry local state such as the buy-tap time, print counts and completed set ids.
 */
package com.obtania.networking.responses;

import android.util.SparseIntArray;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults;

import java.util.Stack;

public class ValidatePurchaseResponse {

    // Local state
    public long timeThatUserTappedBuyInMilliseconds = 0L;
    public SparseIntArray obtaniaPrintCountsBeforePurchase = null;
    public Stack<Integer> completedObtaniaSetIds = null;
    public double getCashBalance() {
        return cashBalance;
    }

    public long getCoins() {
        return coins;
    }

    public ObtaniaBundlePurchaseResults getObtaniaBundlePurchaseResults() {
        return bundlePurchase;
    }

    // Response state
    @SerializedName("bal")
    private double cashBalance;

    @SerializedName("c")
    private long coins;

    @SerializedName("bp")
    private ObtaniaBundlePurchaseResults bundlePurchase;

    @SerializedName("id")
    private int userId;
    public int getUserId() {
        return userId;
    }

    public ValidatePurchaseResponse() {
        super();
        // bundlePurchase starts null, so a response without "bp" makes
        // getObtaniaBundlePurchaseResults return null.
        this.bundlePurchase = null;
    }
}
