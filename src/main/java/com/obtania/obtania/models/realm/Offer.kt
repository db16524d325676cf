/*
 * Describes an offer modal read by Gson, where the enum type decides how the raw extras JSON
 * becomes an object. getExtrasObject converts extrasJson through asObject on first use and caches
 * the result in offerExtras, which later calls return unchanged. asAnalyticsMap flattens the
 * offer's fields, the local user id and the current time into one map, and any caller-supplied
 * entries override them.
 */
package com.obtania.obtania.models.realm

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.asObject

class Offer {

    @SerializedName("id")
    var identifier: Int = -1
        private set

    @SerializedName("id-us")
    private var segmentId: Int = 0

    @SerializedName("t")
    var title: String = ""

    /**
     * Gson writes the backing field by reflection and can store null there, so the getter casts it
     * to a nullable type before falling back.
     */
    @SerializedName("k")
    var type: Type = Type.Unknown
        get() = (field as Type?) ?: Type.Unknown
        private set

    @SerializedName("txt-t")
    var subtitle: String = ""
        private set

    @SerializedName("txt")
    var description: String = ""

    @SerializedName("txt-btn")
    var buttonText: String = ""

    @SerializedName("dis")
    var isDismissible: Boolean = true

    @SerializedName("img")
    var headerImageUrl: String = ""
        private set

    @SerializedName("url")
    var deepLinkUrl: String = ""
        private set

    @SerializedName("t-t")
    private var triggerType: String = ""

    @SerializedName("t-n")
    private var triggerValue: Int = 0

    @SerializedName("li-max-c")
    private var listingCapCoinThreshold: Long? = 0

    /**
     * Initializers run in order, so both timestamp caps start at 0 unless the JSON supplies them.
     */
    @SerializedName("li-max-u-ts")
    private var listingCapUnderTimestamp: Long? = listingCapCoinThreshold

    @SerializedName("li-max-o-ts")
    private var listingCapOverTimestamp: Long? = listingCapUnderTimestamp

    @SerializedName("extras")
    private var extrasJson: JsonElement? = null
    /**
     * Null here means the extras have not been converted yet, so a null result from asObject is
     * retried on the next call.
     */
    @JvmField var offerExtras: Any? = null

    /**
     * Gson maps the string constants "-1" to "3"; a value not listed reads back through the
     * property as Unknown.
     */
    enum class Type {

        @SerializedName("-1")
        Unknown,
        @SerializedName("0")
        ObdaDor,
        @SerializedName("1")
        CoinProduct,
        @SerializedName("2")
        Bundle,
        @SerializedName("3")
        DeepLink
    }

    companion object {}

    /**
     * Only CoinProduct and Bundle get their own classes; every other type, Unknown included, keeps
     * the extras as a JsonObject.
     */
    private fun getExtrasClass(): Class<out Any> {
        return when(type) {
            Type.CoinProduct -> InAppProduct::class.java
            Type.Bundle -> ObtaniaBundle::class.java
            else -> JsonObject::class.java
        }
    }

    /**
     * The keys differ from the serialized names in places: title goes under "m-t", "txt" holds
     * subtitle, "txt-t" holds description, and "t" is the fixed value "offer_modal".
     */
    fun asAnalyticsMap(merge: HashMap<String, Any>?): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            put("id-u", AppPrefs.getLocalUserId())
            put("ts", System.currentTimeMillis())
            put("k", type)
            put("m-t", title)
            put("txt", subtitle)
            put("txt-t", description)
            put("txt-btn", buttonText)
            put("img", headerImageUrl)
            put("t-t", triggerType)
            put("t-n", triggerValue)
            put("t", "offer_modal")
            put("id-ofr", identifier)
            put("id-us", segmentId)
            // putAll runs last, so a merge entry with the same key replaces the offer's value; for
            // example, "t" mapped to "x" replaces "offer_modal".
            merge?.let { putAll(it) }
        }
    }

    /**
     * The result's class follows type: InAppProduct, ObtaniaBundle or JsonObject, so callers must
     * check it before casting.
     */
    val extrasObject: Any? @JvmName("extrasObjectValue") get() = getExtrasObject()
    fun getExtrasObject(): Any? {
        if(offerExtras == null) {
            offerExtras = extrasJson.asObject(getExtrasClass())
        }
        return offerExtras
    }

    override fun toString(): String {
        // Reads the cached offerExtras directly, so printing never triggers conversion.
        return "Offer(identifier=$identifier, segmentId=$segmentId, title='$title', type=${type.name}, subtitle='$subtitle', description='$description', buttonText='$buttonText', isDismissible=$isDismissible, headerImageUrl='$headerImageUrl', deepLinkUrl='$deepLinkUrl', triggerType='$triggerType', triggerValue=$triggerValue, extrasJson=$extrasJson, extrasObject=$offerExtras)"
    }
}
