/*
 * Represents one chat message as a Realm record keyed by a UUID and mapped from short JSON keys,
 * and serializes itself to JSON for MQTT with toMqtt. The sending constructor fills in a random
 * UUID and the current time. The message type is kept as an integer id that getMessageType and
 * getAttachmentObject turn back into the enum. The attachment string is URL-decoded before Gson
 * parses it into either an inline sticker map or an image sticker.
 */
package com.obtania.obtania.models.realm;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.MessageType;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.models.data.Attachment;
import com.obtania.obtania.models.data.ImageStickerAttachment;
import com.obtania.obtania.models.data.InlineStickerMessageAttachment;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.UUID;

public class Message extends RealmObject {

    /**
     * Because this class is a `RealmObject` it must provide a public constructor.
     */
    public Message() {
        // receivedByServer defaults to true in both the no-argument and the sending constructors.
        receivedByServer = true;
    }

    /**
     * @param attachmentJSONString JSON string to deliver the attachment to the recipient
     */
    public Message(String chatUUID, String messageText, int userId, String username, String attachmentJSONString, Enums.MessageType messageType) {
        receivedByServer = true;
        uuid = UUID.randomUUID().toString();

        this.chatUUID = chatUUID;
        this.text = messageText;
        // Milliseconds times 1000, so the stored timestamp is in microseconds; for example 1500 ms
        // becomes 1500000.
        this.timestamp = System.currentTimeMillis() * 1000;
        this.messageType = messageType.getId();
        this.attachment = attachmentJSONString;
        this.userId = userId;
        this.username = username;
    }

    public Enums.MessageType getMessageType() {
        return Enums.MessageType.getTypeForId(messageType);
    }

    @SerializedName("uuid")
    @PrimaryKey
    public String uuid;

    @SerializedName("id-cht")
    public String chatUUID;

    @SerializedName("txt")
    public String text;

    @SerializedName("ts")
    public long timestamp;

    @SerializedName("id-u")
    public int userId;

    @SerializedName("un")
    public String username;

    @SerializedName("k")
    public int messageType;

    @SerializedName("att")
    public String attachment;

    /**
     * Has no SerializedName, so Gson uses the field name itself as its JSON key.
     */
    public boolean receivedByServer;

    @SerializedName("v")
    public boolean viewed;  // If the other side has seen it yet

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Attachment getAttachmentObject() {
        if ((attachment != null) && (attachment.length()  != 0)) {
            String attachmentAsJSONString = attachment;
            switch(Enums.MessageType.getTypeForId(messageType)) {
                // Any parse failure for the old inline sticker format yields null instead of
                // propagating.
                case TextOnly:
                    try {
                        OldStickerFormatHashMap quidStickers = GsonUtils.fromJson(Uri.decode(attachmentAsJSONString), OldStickerFormatHashMap.class);
                        return new InlineStickerMessageAttachment(quidStickers);
                    } catch (Exception e) {
                        return null;
                    }
                case ImageSticker:
                    // Unlike the TextOnly case, a parse failure here is not caught.
                    return GsonUtils.fromJson(Uri.decode(attachmentAsJSONString), ImageStickerAttachment.class);
                default:
                    return null;
            }
        }
        return null;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isViewed() {
        return viewed;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof Message) {
            // Messages are equal when their uuids match; this object's uuid must be non-null for
            // the call to succeed.
            return uuid.equals(((Message) obj).uuid);
        } else {
            return false;
        }
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String toMqtt(){
        return GsonUtils.getDefaultGson().toJson(this,this.getClass());
    }

    @SuppressWarnings("serial")
    private class OldStickerFormatHashMap extends HashMap<Integer,Integer>{}
}
