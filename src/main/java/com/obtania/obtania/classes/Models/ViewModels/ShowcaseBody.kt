/*
 * A showcase record stored in Realm and mapped to short JSON keys. Its nested data arrives as a
 * raw JSON string, which the showcaseData getter parses on first read and caches.
 * isValidShowcaseBody checks whether that parse yields an object.
 */
package com.obtania.obtania.Classes.Models.ViewModels

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils
import io.realm.RealmObject

open class ShowcaseBody : RealmObject() {

    @SerializedName("id")
    open var identifier: Int = 0

    @SerializedName("a")
    open var attachment: Boolean = false

    @SerializedName("data")
    private var showcaseDataJson: String? = null

    // Parsed lazily from showcaseDataJson and cached
    @Transient
    var showcaseData: ShowcaseData? = null
        get() {
            // A null result is not cached, so a missing string is parsed again on every read.
            field = field ?: GsonUtils.GetDefaultGson()
                .fromJson(this.showcaseDataJson, ShowcaseData::class.java)
            return field
        }

    @SerializedName("h")
    open var isHidden: Boolean = false

    @SerializedName("id-u")
    open var userId: Int = 0

    @SerializedName("img")
    open var image: String? = null

    @SerializedName("k")
    open var productTypeOrdinal: Int = 0

    @SerializedName("rep")
    open var isReported: Boolean = false

    @SerializedName("t")
    open var title: String? = null

    @SerializedName("ts")
    open var timestampCreation: Long = 0

    @SerializedName("ts-m")
    open var timestampModified: Long = 0

    @SerializedName("ts-del")
    open var timestampDeleted: Long = 0

    fun isValidShowcaseBody(): Boolean {
        return showcaseData != null
    }

    /**
     * showcaseData is transient, so the output carries the raw data string rather than the parsed
     * object.
     */
    fun toJson(): String {
        return GsonUtils.GetDefaultGson().toJson(this)
    }
}
