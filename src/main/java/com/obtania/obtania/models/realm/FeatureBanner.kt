/*
 * Models a feature banner read by Gson, with most setters private so values come only from
 * deserialization. hasTheSameData compares identifier, title, image, URL, welcome flag, three
 * timestamps, order, user and status, and equals delegates to it. The countdown timestamp and
 * countdown text are left out of that comparison.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.core.utils.EqualityUtils
import com.obtania.obtania.interfaces.DiffUtilComparable

class FeatureBanner : DiffUtilComparable<FeatureBanner> {
    @SerializedName("id") private var identifier = 0

    @SerializedName("nu") private var isWelcomeBanner = false

    @SerializedName("ts") private var timestampCreate: Long = 0
    @SerializedName("ts-p") private var timestampPublish: Long = 0
    @SerializedName("ts-m") private var timestampModify: Long = 0
    @SerializedName("ts-cd") var timestampCountdown: Long = 0
        private set
    @SerializedName("id-u") private var userId = 0
    @SerializedName("n") private var order = 0
    @SerializedName("t") var title: String? = null
        private set
    @SerializedName("img") var imageName = ""
        private set
    @SerializedName("url") var url: String? = null
        private set
    @SerializedName("st") private var statusOrdinal = 0
    @SerializedName("txt-cd") var countdownText: String? = null
        private set

    override fun hasTheSameData(other: FeatureBanner): Boolean {
        return identifier == other.identifier &&
            EqualityUtils.stringsAreEqual(title, other.title) &&
            EqualityUtils.stringsAreEqual(imageName, other.imageName) &&
            EqualityUtils.stringsAreEqual(url, other.url) &&
            isWelcomeBanner == other.isWelcomeBanner &&
            timestampCreate == other.timestampCreate &&
            timestampPublish == other.timestampPublish &&
            timestampModify == other.timestampModify &&
            order == other.order &&
            userId == other.userId &&
            statusOrdinal == other.statusOrdinal
    }

    override fun equals(other: Any?): Boolean {
        // Two banners that differ only in countdown timestamp or countdown text are therefore
        // equal.
        return other is FeatureBanner && hasTheSameData(other)
    }

    override fun hashCode(): Int {
        // Banners that are equal under hasTheSameData share an identifier, so returning it keeps
        // hashCode consistent with equals.
        return identifier
    }
}
