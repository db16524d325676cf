/*
 * Gson target for a global search response, mapping short JSON keys to lists of obtanias, channels
 * and sets.
 */
package com.obtania.obtania.Networking.Results

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.Classes.Models.ViewModels.Channel
import com.obtania.obtania.Classes.Models.ViewModels.Obtania
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet

class GlobalSearchResults {

    /**
     * Each list stays null when its key is absent from the JSON.
     */
    @SerializedName("q")
    val quidds: ArrayList<Obtania>? = null

    @SerializedName("c")
    val channels: ArrayList<Channel>? = null

    @SerializedName("s")
    val obtaniaSets: ArrayList<ObtaniaSet>? = null
}
