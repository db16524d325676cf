/*
 * Stores app configuration in Realm under identifier 0 by default; an instance built with no
 * arguments holds two trending terms, ten channel id strings and a hidden suggested row.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

public open class AppConfig(identifier: Int = 0,
                     trendingSearchTerms: RealmList<String> = DEFAULT_TRENDING_SEARCH_TERMS,
                     listingPopularChannelIds: RealmList<String> = DEFAULT_LISTING_FILTER_POPULAR_CHANNEL_IDS,
                     isSuggestedRowHidden: Boolean = true
) : RealmObject() {
    /**
     * The default lists live in the companion, so every AppConfig built with defaults refers to
     * these same list instances rather than to copies.
     */
    companion object {
        private val DEFAULT_TRENDING_SEARCH_TERMS =
            RealmList("Rick and Morty", "Disney")
        private val DEFAULT_LISTING_FILTER_POPULAR_CHANNEL_IDS =
            RealmList("39", "41", "1203", "17", "45", "510", "477", "40", "108", "62")
    }

    @SerializedName(value = "id")
    @PrimaryKey
    private var identifier = 0

    @SerializedName(value = "trendingSearchTerms")
    var trendingSearchTerms: RealmList<String>? = null
        private set

    @SerializedName(value = "listingPopularChannelIds")
    var listingPopularChannelIds: RealmList<String> = RealmList()
        private set


    /**
     * The field starts false, but the constructor default is true and init overwrites the field,
     * so a default instance ends up true.
     */
    @SerializedName(value = "isSuggestedRowHidden")
    var isSuggestedRowHidden = false
        private set

    init {
        this.identifier = identifier
        this.trendingSearchTerms = trendingSearchTerms
        this.listingPopularChannelIds = listingPopularChannelIds
        this.isSuggestedRowHidden = isSuggestedRowHidden
    }
}
