/*
 * Request body for creating a listing along with its post text, link, header image and data. Every
 * property is private, so values enter only through the constructor or Gson.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

data class ListingCreateData(
        @SerializedName("txt")      private var text: String? = null,
        @SerializedName("urlt")     private var urlType: String? = null,
        @SerializedName("url")      private var url: String? = null,
        @SerializedName("img-h")    private var imageHeader: String? = null,
        @SerializedName("data")     private var data: String? = null,
        @SerializedName("li")       private var listing: ListingInfoData? = null
)
