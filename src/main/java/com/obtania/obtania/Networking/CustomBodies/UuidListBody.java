/*
 * Sends a list of UUID strings under the key "uuid", either passed in whole or built up from empty
 * with addUuid.
 */
package com.obtania.obtania.Networking.CustomBodies;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UuidListBody {
    @SerializedName("uuid") final ArrayList<String> uuids;

    public UuidListBody() {
        this(new ArrayList());
    }

    public UuidListBody(ArrayList<String> uuids) {
        // Stores the caller's list itself, not a copy.
        this.uuids = uuids;
    }

    public void addUuid(String uuid) {
        this.uuids.add(uuid);
    }
}
