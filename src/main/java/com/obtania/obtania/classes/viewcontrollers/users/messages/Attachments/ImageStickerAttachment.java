/*
 * Holds the sticker ids of an image-sticker message attachment, which the inherited toJson writes
 * out.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments;

import com.google.gson.annotations.SerializedName;

public class ImageStickerAttachment extends Attachment
{
    /**
     * Written to JSON under the short key "is" rather than the field name.
     */
    @SerializedName("is")
    int[] stickerIds;

    public ImageStickerAttachment(int[] stickerIds)
    {
        this.stickerIds = stickerIds;
    }

    public int[] getStickerIds()
    {
        return stickerIds;
    }
}
