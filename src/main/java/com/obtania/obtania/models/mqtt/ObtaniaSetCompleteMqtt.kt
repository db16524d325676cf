/*
 * Parses a set-complete message from JSON through the asObject extension and exposes only the set
 * id; the other keys are read into private fields.
 */
package com.obtania.obtania.models.mqtt

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.ext.asObject

class ObtaniaSetCompleteMqtt {
    @SerializedName("k")
    private var productTypeOrdinal = 0

    /**
     * Keys with hyphens, such as "id-u", are not valid Kotlin names, so each field is bound to its
     * key by annotation.
     */
    @SerializedName("id-u")
    private var userId = 0

    @SerializedName("un")
    private var userName: String? = null

    @SerializedName("n")
    private var positionInChannel = 0

    @SerializedName("id-s")
    private var obtaniaSetId = 0

    @SerializedName("img-s")
    private var obtaniaSetImageFileName: String? = null

    @SerializedName("t-s")
    private var obtaniaSetTitle: String? = null

    @SerializedName("id")
    private var identifier = 0
    fun getObtaniaSetId(): Int {
        return obtaniaSetId
    }

    companion object {
        fun fromJsonString(json: String): ObtaniaSetCompleteMqtt {
            return json.asObject(ObtaniaSetCompleteMqtt::class.java)
        }
    }
}
