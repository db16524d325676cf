/*
 * Gson-filled search response holding matching channels, quidds and sets. Each list stays null
 * rather than empty when its key is missing from the JSON.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet

import java.util.ArrayList

class GlobalSearchResults {

    @SerializedName("c")
    val channels: ArrayList<Channel>? = null

    @SerializedName("q")
    val quidds: ArrayList<Obtania>? = null

    @SerializedName("s")
    val obtaniaSets: ArrayList<ObtaniaSet>? = null

}
