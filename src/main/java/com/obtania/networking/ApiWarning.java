/*
 * Gson reads an API warning's code and message into this class, which also keeps a static table
 * mapping warning code -2700 to a string resource.
 */
package com.obtania.networking;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

public class ApiWarning {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    private static SparseArray<Integer> warnResIds = new SparseArray<Integer>();

    static {
        warnResIds.put(-2700, R.string.coin_list_warn_sandbox_purchase);
    }
}
