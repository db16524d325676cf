/*
 * Request body for creating a post, which Gson serializes to short JSON keys.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.data.ListingInformation
import com.obtania.obtania.models.ext.asJson

open class CreatePostBody {
    @SerializedName("txt")
    var text: String? = null

    @SerializedName("img-h")
    var imageHeader: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("urlt")
    var urlType: String? = null

    @SerializedName("id-cg")
    private var challengeId: Long? = null

    @SerializedName("data")
    private var data: String? = null

    @SerializedName("li")
    private var listing: ListingInformation? = null

    /**
     * Stores an attachment of any type as a JSON string in data, not as a nested object.
     */
    fun setAttachment(o: Any?) {
        data = o.asJson()
    }
}
