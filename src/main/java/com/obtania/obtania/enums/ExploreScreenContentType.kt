package com.obtania.obtania.enums

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.CoinAward
import com.obtania.obtania.models.realm.ExploreScreenRow
import com.obtania.obtania.models.realm.FeatureBanner
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.ShowcaseBody
import com.obtania.obtania.models.realm.Trade
import com.obtania.obtania.models.realm.TradePost
import com.obtania.obtania.models.realm.User

/**
 * id is a row or view-type key, and targetClass is the model class for that content.
 */
public enum class ExploreScreenContentType(
    public val id: Int,
    public val targetClass: Class<*>
) {

    //phony view types for explore page list section header UI
    USER_CHANNEL(-1000, Channel::class.java),
    /**
     * Negative ids are local header and placeholder rows with no serialized name, so Gson never
     * produces them from server data.
     */
    USER_FAVORITE_CHANNEL(-1001, Channel::class.java),
    USER_COLLECTING_CHANNEL(-1002, Channel::class.java),
    USER_OTHER_CHANNEL(-1003, Channel::class.java),
    /**
     * Int::class.java only marks that these rows carry no model object.
     */
    EXPLORE_SCREEN_LOADING_VIEW(-1004, Int::class.java),
    EXPLORE_SCREEN_COIN_DOODAD(-1005, Int::class.java),
    EXPLORE_HEADER_VIEW_TYPE(-1006, Int::class.java),
    EXPLORE_CHANNEL_VIEW_TYPE(-1007, Int::class.java),
    EXPLORE_EMPTY_FAVORITE_CHANNEL_VIEW_TYPE(-1008, Int::class.java),
    EXPLORE_FAVORATE_CHANNEL_HEADER(-1009, Int::class.java),
    EXPLORE_FAVORATE_EMPTY_CHANNEL_HEADER(-1010, Int::class.java),
    EXPLORE_COLLECTING_CHANNEL_HEADER(-1011, Int::class.java),
    EXPLORE_OTHER_CHANNEL_HEADER(-1012, Int::class.java),

    /**
     * UNKNOWN keeps raw content as JsonElement so unrecognized rows can still be held.
     */
    @SerializedName("0")
    UNKNOWN(0, JsonElement::class.java),

    @SerializedName("1")
    CHANNEL(1, Channel::class.java),

    @SerializedName("2")
    OBTANIA_SET(2, ObtaniaSet::class.java),

    @SerializedName("3")
    OBTANIA(3, Obtania::class.java),

    @SerializedName("4")
    OBTANIA_PRINT(4, ObtaniaPrint::class.java),

    @SerializedName("5")
    OBTANIA_BUNDLE(5, ObtaniaBundle::class.java),

    @SerializedName("6")
    PRODUCT(6, InAppProduct::class.java),

    @SerializedName("7")
    FEATURE_BANNER(7, FeatureBanner::class.java),

    @SerializedName("8")
    USER(8, User::class.java),

    @SerializedName("9")
    SHOWCASE(9, ShowcaseBody::class.java),

    @SerializedName("10")
    POST(10, BasicPost::class.java),

    @SerializedName("11")
    TRADE_POST(11, TradePost::class.java),

    @SerializedName("12")
    TRADE(12, Trade::class.java),

    /**
     * AD uses Any, so its payload has no fixed model class.
     */
    @SerializedName("13")
    AD(13, Any::class.java),

    @SerializedName("14")
    COIN_AWARD(14, CoinAward::class.java);

    /**
     * Builds a placeholder row with id -1, empty strings and a null final field, carrying only
     * this type.
     */
    fun asExploreScreenRow(): ExploreScreenRow {
        return ExploreScreenRow(-1, this, "", "", "", "", null)
    }

    public companion object
}
