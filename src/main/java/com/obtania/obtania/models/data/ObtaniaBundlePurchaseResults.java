/*
 * Gson-mapped result of a bundle purchase: an id, the bundle, the prints received and an untyped
 * extras object.
 */
package com.obtania.obtania.models.data;

import android.util.SparseIntArray;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.models.realm.ObtaniaPrint;

import java.util.ArrayList;

public class ObtaniaBundlePurchaseResults {

    @SerializedName("id")
    public long identifier;

    @SerializedName("b")
    public ObtaniaBundle bundle;

    @SerializedName("p")
    public ArrayList<ObtaniaPrint> obtaniaPrints;

    @SerializedName("extras")
    public JsonObject extras;

    /**
     * Has no SerializedName, so Gson uses the field name itself as the JSON key.
     */
    public SparseIntArray printCountBeforePurchase;

}
