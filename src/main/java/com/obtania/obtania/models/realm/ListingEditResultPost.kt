/*
 * Holds one post as Gson reads it from JSON, with each property bound to a short key by
 * @SerializedName. Only identifier, title, timestamp, publishDate and text can be read from
 * outside; every other property is private.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and any key
 * missing from the JSON keeps its default.
 */
class ListingEditResultPost(
    @SerializedName("ar") private var ageRating: Int = 0,
    @SerializedName("data") private var data: String? = null,
    @SerializedName("h") private var hide: Boolean = false,
    @SerializedName("id") val identifier: Int = 0,
    @SerializedName("id-li") private var listingId: Long = 0,
    @SerializedName("id-u") private var userId: Int = 0,
    @SerializedName("img-h") private var imageNameHeader: String = "",
    @SerializedName("k") private var postType: Int = 0,
    @SerializedName("rep") private var isReported: Boolean = false,
    @SerializedName("so") private var so: Boolean? = null,
    @SerializedName("t") val title: String = "",
    @SerializedName("ts") val timestamp: Long = 0,
    @SerializedName("ts-p") val publishDate: Long = 0,
    @SerializedName("txt") val text: String = "",
    @SerializedName("url") private var url: String = "",
    @SerializedName("urlt") private var urlTitle: String = "",
    @SerializedName("wel") private var welcomePost: Boolean? = null)
