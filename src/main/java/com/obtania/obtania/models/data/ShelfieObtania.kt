/*
 * Holds one obtania entry read from JSON, with Gson mapping each key onto its field through
 * SerializedName. No member assigns any field, so values come only from deserialization. Outside
 * code can read identification, obtaniaSetId and the thumbnail, title and channel-title strings.
 * equals, hashCode and toString each cover all ten fields, so two instances match only when every
 * field matches.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

class ShelfieObtania {
    @SerializedName("id-q")
    var identification: Int = 0
        private set
    @SerializedName("scale")
    private var scale: Float = 0f
    @SerializedName("x")
    private var x: Float = 0f
    @SerializedName("y")
    private var y: Float = 0f
    @SerializedName("url")
    private lateinit var imageIfn: String
    @SerializedName("id-s")
    var obtaniaSetId: Int = 0
        private set
    @SerializedName("id-ch")
    private var channelId: Int = 0
    @SerializedName("img-t")
    lateinit var imageNameThumbnail: String
    @SerializedName("t")
    lateinit var title: String
    @SerializedName("t-ch")
    lateinit var channelTitle: String

    /**
     * Floats are compared with compareTo rather than ==, so NaN matches NaN and 0.0f differs from
     * -0.0f, in line with the Float.hashCode values combined in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ShelfieObtania

        if (identification != other.identification) return false
        if (scale.compareTo(other.scale) != 0) return false
        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false
        if (imageIfn != other.imageIfn) return false
        if (obtaniaSetId != other.obtaniaSetId) return false
        if (channelId != other.channelId) return false
        if (imageNameThumbnail != other.imageNameThumbnail) return false
        if (title != other.title) return false
        if (channelTitle != other.channelTitle) return false

        return true
    }

    /**
     * hashCode, equals and toString all read the lateinit strings. All four must be set before any
     * of these methods is called, or an UninitializedPropertyAccessException is thrown.
     */
    override fun hashCode(): Int {
        var result = identification
        result = 31 * result + scale.hashCode()
        result = 31 * result + x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + imageIfn.hashCode()
        result = 31 * result + obtaniaSetId
        result = 31 * result + channelId
        result = 31 * result + imageNameThumbnail.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + channelTitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShelfieObtania(identification=$identification, scale=$scale, x=$x, y=$y, imageIfn=$imageIfn, obtaniaSetId=$obtaniaSetId, channelId=$channelId, imageNameThumbnail=$imageNameThumbnail, title=$title, channelTitle=$channelTitle)"
    }
}
