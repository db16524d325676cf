package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

/**
 * Built from the JSON text kept in ShowcaseBody; reading items throws if the JSON had no "items"
 * key.
 */
class ShowcaseData {

    @SerializedName("items")
    lateinit var items: ArrayList<ShowcaseItem>
        private set

    @SerializedName("v")
    private var version: Int = 0

    @SerializedName("bg")
    private var background: HashMap<String, String>? = null

}
