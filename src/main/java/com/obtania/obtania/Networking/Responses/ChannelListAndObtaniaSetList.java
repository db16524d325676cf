/*
 * Holds a response's channel and set lists as raw JSON objects. The sets are turned into
 * ObtaniaSet models on request, optionally keeping only those from given channels.
 */
package com.obtania.obtania.Networking.Responses;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;

import java.util.ArrayList;

public class ChannelListAndObtaniaSetList {
    @SerializedName("ch")
    public ArrayList<JsonObject> channels;
    @SerializedName("s")
    public ArrayList<JsonObject> obtaniaSets;

    /**
     * Parses the ObtaniaSets of this response.
     * @param obtaniaSetChannelIds - if given, only quiddsets whose channel id is one of these are included
     * @return A list of ObtaniaSets.
     */
    public ArrayList<ObtaniaSet> parseObtaniaSets(int ... obtaniaSetChannelIds) {
        ArrayList<ObtaniaSet> obtaniaSets = new ArrayList<>();

        // Always returns a new list, which is empty rather than null when there are no sets.
        if (this.obtaniaSets == null || this.obtaniaSets.size() == 0)
            return obtaniaSets;

        Gson gson = GsonUtils.GetDefaultGson();
        for (JsonObject json : this.obtaniaSets) {
            // Filtering applies only when at least one id is passed; with none, every set is
            // parsed.
            if (obtaniaSetChannelIds != null && obtaniaSetChannelIds.length > 0){
                // While filtering, a set without a primitive "id-ch" value can't be matched, so it
                // is dropped.
                if(!json.has("id-ch") || !json.get("id-ch").isJsonPrimitive())
                    continue;

                int obtaniaSetChannelId = json.get("id-ch").getAsInt();

                boolean found = false;
                // Example: with ids 3 and 7, a set whose "id-ch" is 7 is kept and one with 5 is
                // skipped.
                for(int i : obtaniaSetChannelIds) {
                    if(obtaniaSetChannelId == i) {
                        found = true;
                        break;
                    }
                }
                if(!found)
                    continue;
            }


            obtaniaSets.add(ObtaniaSet.fromJsonObject(json, gson));
        }
        return obtaniaSets;
    }
}
