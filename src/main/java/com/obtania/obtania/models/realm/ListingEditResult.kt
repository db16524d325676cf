/*
 * Server reply to a listing edit. copyTo moves part of it onto a BasicPost: the embedded listing's
 * id, prices and expiry, and the post's identity, text and dates.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import java.util.Date

class ListingEditResult(
        @SerializedName("id")  var identifier: Long = 0,
        @SerializedName("c")  var coins: Long = 0,
        @SerializedName("com")  var commission: Long = 0,
        @SerializedName("h")  var hide: Boolean = false,
        @SerializedName("id-ch")  var channelId: Int = 0,
        @SerializedName("id-p")  var postId: Long = 0,
        @SerializedName("id-pr")  var printId: Long = 0,
        @SerializedName("id-s")  var obtaniaSetId: Int = -1,
        @SerializedName("id-sell")  var sellerUserId: Long = 0 ,
        @SerializedName("p")  var post: ListingEditResultPost? = null,
        @SerializedName("price")  var cashPrice: Double = 0.0,
        @SerializedName("ts")  var timestamp: Long = 0,
        @SerializedName("ts-x")  var expirationDate: Date? = null
){

    fun copyTo(basicPost: BasicPost) {
        // Skipped when the post has no listing. A null expirationDate in the reply clears the
        // listing's date, which leaves isExpired to the status alone.
        basicPost.getListing()?.apply {
            setIdentifier(this@ListingEditResult.identifier)
            setCoins(this@ListingEditResult.coins)
            setCashPrice(this@ListingEditResult.cashPrice)
            setExpirationDate(this@ListingEditResult.expirationDate)
        }

        // Inside apply, this@apply names the reply's post, so these values come from it and not
        // from this result. Without a post, the BasicPost keeps its own fields. Commission, hide
        // and the channel, seller and set ids are never copied.
        this.post?.apply {
            basicPost.setIdentifier(this@apply.identifier)
            basicPost.setTitle(this@apply.title)
            basicPost.setText(this@apply.text)
            basicPost.setTimestamp(this@apply.timestamp)
            basicPost.setPublishDate(this@apply.publishDate)
        }
    }
}
