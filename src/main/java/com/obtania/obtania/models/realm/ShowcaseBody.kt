/*
 * Realm-stored and Gson-mapped showcase whose layout arrives as a JSON string, parsed on demand
 * into a cached ShowcaseData.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.ext.asObject

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ShowcaseBody : RealmObject() {

    @SerializedName("id")
    @PrimaryKey
    var identifier = 0

    @SerializedName("k")
    var productTypeOrdinal = 0

    @SerializedName("t")
    var title: String? = null

    @SerializedName("img")
    var image: String? = null

    @SerializedName("data")
    var showcaseDataJson: String? = null

    /**
     * Transient, so both Gson and Realm skip this cache; it exists only in memory.
     */
    @Transient
    @JvmField var showcaseData: ShowcaseData? = null

    @SerializedName("a")
    var attachment = false

    @SerializedName("rep")
    var isReported = false

    @SerializedName("h")
    var isHidden = false

    @SerializedName("id-u")
    var userId: Int = 0

    @SerializedName("ts")
    var timestampCreation = 0L

    @SerializedName("ts-m")
    var timestampModified = 0L

    @SerializedName("ts-del")
    var timestampDeleted = 0L

    /**
     * Returns the cached object if set, otherwise parses showcaseDataJson; a null result is cached
     * too, so the next call tries again.
     */
    fun getShowcaseData(): ShowcaseData? {
        val showcaseData = showcaseData ?: showcaseDataJson?.asObject<ShowcaseData>(ShowcaseData::class.java)
        this.showcaseData = showcaseData
        return showcaseData
    }

    /**
     * Valid only when the data is cached or parses to non-null; calling it also fills the cache.
     */
    fun isValidShowcaseBody(): Boolean {
        return getShowcaseData() != null
    }
}
