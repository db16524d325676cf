/*
 * Gson body that sends a list of UUID strings under "uuid". The given list is kept by reference,
 * so addUuid also changes the caller's list.
 */
package com.obtania.obtania.models.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UuidListBody {

    public UuidListBody() {
        // The no-argument form starts from a new empty list, so addUuid never meets a null list.
        this(new ArrayList<String>());
    }


    public UuidListBody(ArrayList<String> uuids) {
        this.uuids = uuids;
    }

    @SerializedName("uuid")
    final ArrayList<String> uuids;

    public void addUuid(String uuid){
        uuids.add(uuid);
    }
}
