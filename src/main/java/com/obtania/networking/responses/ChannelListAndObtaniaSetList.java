/*
 * Gson model whose "ch" and "s" keys hold raw JSON object lists for channels and Obtania sets.
 */
package com.obtania.networking.responses;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChannelListAndObtaniaSetList {

    @SerializedName("ch")
    public ArrayList<JsonObject> channels;

    @SerializedName("s")
    public ArrayList<JsonObject> obtaniaSets;
}
