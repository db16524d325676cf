package com.obtania.obtania.Networking.CustomBodies;

import com.google.gson.annotations.SerializedName;

public class CreateTradePostBody {
    @SerializedName("id-q") int obtaniaId;
    /**
     * Serialized under key "w"; true marks a post for a obtania the user wants rather than one
     * offered.
     */
    @SerializedName("w") boolean isLookingFor;
    @SerializedName("txt") String text;


    public CreateTradePostBody(int obtaniaId, String text, boolean isLookingFor) {
        this.obtaniaId = obtaniaId;
        this.text = text;
        this.isLookingFor = isLookingFor;
    }
}
