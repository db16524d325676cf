/*
 * Wraps a BasicPost, including its optional Listing, so it can go through an Android Parcel.
 * fromBasicPost flattens the post, storing the user JSON data as a string and converting the
 * listing with ParcelableListing.fromListing; toBasicPost reverses this. The listing's fields are
 * written inline inside the post's parcel after a presence flag, so this class's writer and reader
 * must stay in step with ParcelableListing's own.
 */
package com.obtania.obtania.models.realm

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.obtania.obtania.gson.utils.GsonUtils

data class ParcelableListingBasicPost(
    var identifier: Int,
    var userId: Int,
    var userJsonData: String?,
    var hide: Boolean,
    var postType: Int,
    var title: String,
    var text: String,
    var imageNameHeader: String,
    var data: String?,
    var timestamp: Long,
    var publishDate: Long,
    var modifiedDate: Long,
    var url: String,
    var urlTitle: String,
    var countComments: Int,
    var countLikes: Int,
    var liked: Boolean,
    var listing: ParcelableListing?
) : Parcelable {
    /**
     * userJsonData is parsed back into a JsonObject with the default Gson, and a non-null listing
     * is rebuilt with toListing, which also restores its buyer.
     */
    fun toBasicPost() = BasicPost().apply {
        setIdentifier(this@ParcelableListingBasicPost.identifier)
        setUserId(this@ParcelableListingBasicPost.userId)
        setUserJsonData(GsonUtils.getDefaultGson().fromJson(this@ParcelableListingBasicPost.userJsonData, JsonObject::class.java))
        setHide(this@ParcelableListingBasicPost.hide)
        setPostType(this@ParcelableListingBasicPost.postType)
        setTitle(this@ParcelableListingBasicPost.title)
        setText(this@ParcelableListingBasicPost.text)
        setImageNameHeader(this@ParcelableListingBasicPost.imageNameHeader)
        setData(this@ParcelableListingBasicPost.data)
        setTimestamp(this@ParcelableListingBasicPost.timestamp)
        setPublishDate(this@ParcelableListingBasicPost.publishDate)
        setModifiedDate(this@ParcelableListingBasicPost.modifiedDate)
        setUrl(this@ParcelableListingBasicPost.url)
        setUrlTitle(this@ParcelableListingBasicPost.urlTitle)
        setCountComments(this@ParcelableListingBasicPost.countComments)
        setCountLikes(this@ParcelableListingBasicPost.countLikes)
        setLiked(this@ParcelableListingBasicPost.liked)
        setListing(this@ParcelableListingBasicPost.listing?.toListing())
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(identifier)
        out.writeInt(userId)
        out.writeString(userJsonData)
        out.writeInt(if (hide) 1 else 0)
        out.writeInt(postType)
        out.writeString(title)
        out.writeString(text)
        out.writeString(imageNameHeader)
        out.writeString(data)
        out.writeLong(timestamp)
        out.writeLong(publishDate)
        out.writeLong(modifiedDate)
        out.writeString(url)
        out.writeString(urlTitle)
        out.writeInt(countComments)
        out.writeInt(countLikes)
        out.writeInt(if (liked) 1 else 0)

        // A null listing writes only a 0 flag. Otherwise a 1 flag is followed by the listing's
        // fields written directly, with no class name, so the reader must call
        // ParcelableListing.CREATOR itself rather than use a generic Parcelable read.
        if (listing == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The safe call is only for the compiler; listing is a var, and the null check above
            // does not smart-cast it.
            listing?.writeToParcel(out, flags)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableListingBasicPost> {
            // Values are read in writeToParcel's order. The non-null assertions on title, text,
            // imageNameHeader, url and urlTitle match those non-null properties, and fromBasicPost
            // turns nulls into empty strings before they are ever written.
            override fun createFromParcel(parcel: Parcel) = ParcelableListingBasicPost(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ParcelableListing.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<ParcelableListingBasicPost>(size)
        }

        /**
         * Null title, text, imageNameHeader, url or urlTitle become empty strings to fit the
         * non-null properties, while userJsonData and data stay nullable; userJsonData is kept as
         * its JSON text via toString.
         */
        fun fromBasicPost(basicPost: BasicPost) = basicPost.run {
            ParcelableListingBasicPost(
                getIdentifier(),
                getUserId(),
                getUserJsonData()?.toString(),
                getHide(),
                getPostType(),
                getTitle().orEmpty(),
                getText().orEmpty(),
                getImageNameHeader().orEmpty(),
                getData(),
                getTimestamp(),
                getPublishDate(),
                getModifiedDate(),
                getUrl().orEmpty(),
                getUrlTitle().orEmpty(),
                getCountComments(),
                getCountLikes(),
                getLiked(),
                ParcelableListing.fromListing(getListing())
            )
        }
    }
}
