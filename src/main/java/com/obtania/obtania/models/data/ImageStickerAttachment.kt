/*
 * Attachment carrying sticker ids and sticker data; toJson serializes this whole object with the
 * shared default Gson instance.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.gson.utils.GsonUtils

class ImageStickerAttachment(
    @SerializedName("is")
    val stickerIds: IntArray? = null,

    @SerializedName("stickerData")
    val stickers: List<StickerIds>? = null
) : Attachment() {

    override fun toJson(): String {
        return GsonUtils.getDefaultGson().toJson(this)

    }
}
