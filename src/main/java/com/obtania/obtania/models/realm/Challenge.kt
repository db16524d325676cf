/*
 * Holds one challenge decoded from JSON by Gson, with @SerializedName mapping short server keys
 * onto fields, and derives its timing state from the start and end timestamps against the device
 * clock. isStarted and isExpired each compare one timestamp with System.currentTimeMillis(),
 * isOngoing combines them, and targetTime picks the timestamp a countdown aims at. equals,
 * hashCode and toString cover the same seventeen fields.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.data.ObtaniaServerColor
import java.util.Date

class Challenge {

    /**
     * Strict comparison: at the exact end millisecond the challenge is not yet expired, e.g. end
     * 1000 and now 1000 gives false, now 1001 gives true.
     */
    val isExpired: Boolean
        get() = endTimestamp.time < System.currentTimeMillis()

    /**
     * The private setters stop callers from changing fields, while Gson writes them directly by
     * reflection. A JSON key that is absent leaves a lateinit field unset, and reading it,
     * including through equals, hashCode or toString, throws.
     */
    @SerializedName("id")
    var identifier: Long = 0
        private set

    @SerializedName("t")
    lateinit var title: String
        private set

    @SerializedName("txt")
    private lateinit var description: String

    @SerializedName("txt-p")
    private lateinit var prize: String

    @SerializedName("ts-start")
    private lateinit var startTimestamp: Date

    @SerializedName("ts-end")
    private lateinit var endTimestamp: Date

    @SerializedName("h")
    private lateinit var hashtag: String

    @SerializedName("img")
    lateinit var imageIfn: String
        private set

    @SerializedName("color-b-start")
    lateinit var bannerStartColor: ObtaniaServerColor
        private set

    @SerializedName("color-b-end")
    lateinit var bannerEndColor: ObtaniaServerColor
        private set

    @SerializedName("color-txt-t")
    lateinit var timeLeftTextColor: ObtaniaServerColor
        private set

    @SerializedName("color-p-start")
    private lateinit var prizeStartColor: ObtaniaServerColor

    @SerializedName("color-p-end")
    private lateinit var prizeEndColor: ObtaniaServerColor

    @SerializedName("color-txt-p")
    private lateinit var prizeTextColor: ObtaniaServerColor

    /**
     * Unlike the lateinit strings, this may be absent from the JSON without breaking equals,
     * hashCode or toString.
     */
    @SerializedName("url-p")
    private var prizeDeepLinkUrl: String? = null

    // Counts down to the start before the challenge begins, then to its end
    val targetTime: Long
        get() = if (!isStarted) startTimestamp.time else endTimestamp.time

    /**
     * Uses <= so the start millisecond itself counts as started: with start 1000 and now 1000 this
     * is true, and targetTime switches to the end timestamp.
     */
    val isStarted: Boolean
        get() = startTimestamp.time <= System.currentTimeMillis()

    @SerializedName("rule")
    private var rules: List<ChallengeItem>? = null

    @SerializedName("rv")
    private var ruleVersion: Long = 0

    /**
     * True from start through end, both inclusive. For example, with start 1000 and end 2000, now
     * 999 gives false, 1000 and 2000 give true, and 2001 gives false.
     */
    val isOngoing: Boolean
        get() = this.isStarted && !this.isExpired

    val winnersFeedEmptyStateTitle: String
        get() = ""

    val timePrefix: Int
        get() = 0

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is Challenge) return false

        val challenge = o

        // Date equality compares milliseconds, and the rules list compares element by element
        // through ChallengeItem.equals, so rule order matters.
        if (identifier != challenge.identifier) return false
        if (title != challenge.title) return false
        if (description != challenge.description) return false
        if (prize != challenge.prize) return false
        if (startTimestamp != challenge.startTimestamp) return false
        if (endTimestamp != challenge.endTimestamp) return false
        if (hashtag != challenge.hashtag) return false
        if (imageIfn != challenge.imageIfn) return false
        if (bannerStartColor != challenge.bannerStartColor) return false
        if (bannerEndColor != challenge.bannerEndColor) return false
        if (timeLeftTextColor != challenge.timeLeftTextColor) return false
        if (prizeStartColor != challenge.prizeStartColor) return false
        if (prizeEndColor != challenge.prizeEndColor) return false
        if (prizeTextColor != challenge.prizeTextColor) return false
        if (prizeDeepLinkUrl != challenge.prizeDeepLinkUrl) return false
        if (rules != challenge.rules) return false
        return ruleVersion == challenge.ruleVersion
    }

    override fun hashCode(): Int {
        // Folds the same fields as equals with the 31 multiplier, and nullable fields contribute
        // 0, so equal challenges hash equal.
        var result = identifier.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + prize.hashCode()
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + hashtag.hashCode()
        result = 31 * result + imageIfn.hashCode()
        result = 31 * result + bannerStartColor.hashCode()
        result = 31 * result + bannerEndColor.hashCode()
        result = 31 * result + timeLeftTextColor.hashCode()
        result = 31 * result + prizeStartColor.hashCode()
        result = 31 * result + prizeEndColor.hashCode()
        result = 31 * result + prizeTextColor.hashCode()
        result = 31 * result + (prizeDeepLinkUrl?.hashCode() ?: 0)
        result = 31 * result + (rules?.hashCode() ?: 0)
        result = 31 * result + ruleVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "Challenge(identifier=$identifier, title=$title, description=$description, prize=$prize, startTimestamp=$startTimestamp, endTimestamp=$endTimestamp, hashtag=$hashtag, imageIfn=$imageIfn, bannerStartColor=$bannerStartColor, bannerEndColor=$bannerEndColor, timeLeftTextColor=$timeLeftTextColor, prizeStartColor=$prizeStartColor, prizeEndColor=$prizeEndColor, prizeTextColor=$prizeTextColor, prizeDeepLinkUrl=$prizeDeepLinkUrl, rules=$rules, ruleVersion=$ruleVersion)"
    }
}
