/*
 * Stores a post comment as a Realm record mapped from short JSON keys, holding its text and a
 * URL-encoded JSON attachment. getCommentTypeEnum resolves the stored type id, but reports
 * ImageSticker whenever the decoded attachment contains the substring "is". getAttachmentObject
 * uses that resolved type to parse the attachment as either an inline sticker map or an image
 * sticker, and isOldInlineStickerComment builds on both.
 */
package com.obtania.obtania.models.realm;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.CommentType;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.models.data.Attachment;
import com.obtania.obtania.models.data.ImageStickerAttachment;
import com.obtania.obtania.models.data.InlineStickerMessageAttachment;

import io.realm.RealmObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Comment extends RealmObject {
    @SerializedName("id")
    public int identifier;
    @SerializedName("txt")
    public String text;
    @SerializedName("att")
    public String attachment;
    @SerializedName("u")
    public User user;
    @SerializedName("img-t")
    public String imageNameThumbnail;
    @SerializedName("ts")
    public long timestamp;
    @SerializedName("id-po")
    public int postIdentifier;
    @SerializedName("h")
    public boolean hidden;
    @SerializedName("k")
    private int commentType;

    public Comment() {
    }

    public Enums.CommentType getCommentTypeEnum() {
        Enums.CommentType commentTypeEnum = Enums.CommentType.getTypeForId(commentType);
        if (commentTypeEnum == Enums.CommentType.ImageSticker) {
            return commentTypeEnum;
        } else {
            String attachmentAsString = getAttachment();
            if ((attachmentAsString != null) && (attachmentAsString.length() != 0)) {
                String attachmentAsJSONStringDecoded = Uri.decode(attachmentAsString);
                // A plain substring test on the whole decoded text, so "is" appearing inside any
                // key or value counts, whatever the stored id says.
                if (attachmentAsJSONStringDecoded.contains("is")) {
                    return Enums.CommentType.ImageSticker;
                } else {
                    return commentTypeEnum;
                }
            }
        }
        return commentTypeEnum;
    }



    public int getCommentTypeId(){
        return commentType;
    }
    public void setCommentTypeId(int commentTypeId){commentType = commentTypeId;}
    public String getAttachment() {
        return attachment;
    }

    /**
     * Returns null when the attachment is null or empty, or when the resolved type is neither
     * TextOnly nor ImageSticker.
     */
    public Attachment getAttachmentObject() {
        String attachmentAsString = getAttachment();
        if ((attachmentAsString != null) && (attachmentAsString.length() != 0)) {
            String attachmentAsJSONStringDecoded = Uri.decode(attachmentAsString);
            switch (getCommentTypeEnum()) {
                case TextOnly: {
                    // TextOnly attachments are read as a map of integer pairs through a TypeToken,
                    // then wrapped as an inline sticker attachment.
                    Type type = new TypeToken<Map<Integer,Integer>>(){}.getType();
                    HashMap<Integer,Integer> quidStickers = (HashMap<Integer,Integer>) GsonUtils.INSTANCE.fromJson(attachmentAsJSONStringDecoded, type);
                    return new InlineStickerMessageAttachment(quidStickers);
                }
                case ImageSticker:
                    return GsonUtils.fromJson(attachmentAsJSONStringDecoded, ImageStickerAttachment.class);
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * True only for comments resolved as TextOnly whose attachment is non-empty and parses to a
     * non-null map.
     */
    public boolean isOldInlineStickerComment() {
        Enums.CommentType enumValue = getCommentTypeEnum();
        if (enumValue == Enums.CommentType.TextOnly) {
            InlineStickerMessageAttachment stickerAttachment = (InlineStickerMessageAttachment) getAttachmentObject();
            return stickerAttachment != null;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof Comment) {
            // Two comments are equal when their identifiers match, whatever their text or other
            // fields.
            return identifier == ((Comment) obj).identifier;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Shows only the identifier and text, on two lines.
        String display = "Identifier: " + identifier + "\n";
        display += "Text: " + text;
        return display;
    }
}
