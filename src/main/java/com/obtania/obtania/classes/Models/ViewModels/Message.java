/*
 * Represents one chat message that is stored with Realm and sent or received as JSON under the
 * short @SerializedName keys. Every constructor first injects the Realm object context when the
 * instance is a RealmObjectProxy, then writes through the realmSet$ accessors, and the public
 * getters read back through realmGet$. The stored integer message type decides how the URL-encoded
 * attachment string is parsed into an Attachment. toMqtt serializes the whole object with the
 * shared default Gson.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments.Attachment;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments.ImageStickerAttachment;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments.InlineStickerMessageAttachment;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_MessageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.HashMap;
import java.util.UUID;

public class Message extends RealmObject implements com_obtania_obtania_Classes_Models_ViewModels_MessageRealmProxyInterface
{
    /**
     * Identity of the message: equals and hashCode compare only this value, so two copies with the
     * same uuid count as one message whatever their other fields hold.
     */
    @SerializedName("uuid")
    public String uuid;

    @SerializedName("id-cht")
    public String chatUUID;
    @SerializedName("txt")
    public String text;

    @SerializedName("ts")
    public long timestamp;
    @SerializedName("v")
    public boolean viewed;
    @SerializedName("id-u")
    public int userId;

    @SerializedName("un")
    public String username;
    /**
     * Holds the integer id of an Enums.MessageType; getMessageType maps it back to the enum, and
     * getAttachmentObject switches on it.
     */
    @SerializedName("k")
    public int messageType;
    public boolean receivedByServer;
    /**
     * URL-encoded JSON whose shape depends on messageType; getAttachmentObject decodes it.
     */
    @SerializedName("att")
    public String attachment;

    /**
     * A concrete subclass whose generic superclass carries the Integer key and value types, so
     * Gson can read the old sticker map as Integer to Integer from a plain Class argument.
     */
    private class OldStickerFormatHashMap extends HashMap<Integer, Integer> {}

    public Message()
    {
        // Injects the Realm context only when this instance is a RealmObjectProxy, and does it
        // before any realmSet$ call writes a field.
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$receivedByServer(true);
    }

    public Message(Message message)
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$receivedByServer(true);

        // Reads the source through its getters rather than its fields, so a source that is a Realm
        // proxy is read through its accessors.
        this.realmSet$uuid(message.getUuid());
        this.realmSet$chatUUID(message.getChatUUID());
        this.realmSet$text(message.getText());
        this.realmSet$timestamp(message.getTimestamp());
        this.realmSet$viewed(message.isViewed());
        this.realmSet$userId(message.getUserId());
        this.realmSet$username(message.getUsername());
        this.realmSet$messageType(message.getMessageTypeInt());
        this.realmSet$attachment(message.getAttachment());
        // Overwrites the true default set above with the source's own flag, so a copy keeps the
        // original's delivery state.
        this.realmSet$receivedByServer(message.isReceivedByServer());
    }

    public Message(String chatUUID, String text, int userId, String username, String attachment, Enums.MessageType messageType)
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$receivedByServer(true);

        // Each new message gets a fresh random UUID, which becomes its equality key.
        this.realmSet$uuid(UUID.randomUUID().toString());
        this.realmSet$chatUUID(chatUUID);
        this.realmSet$text(text);
        // For example, a clock reading of 1,500 ms is stored as 1,500,000.
        this.realmSet$timestamp(System.currentTimeMillis() * 1000L); //Timestamps are in microseconds
        // Only the enum's integer id is persisted.
        this.realmSet$messageType(messageType.getId());
        this.realmSet$attachment(attachment);

        // viewed is not set here and keeps Java's default of false.
        this.realmSet$userId(userId);
        this.realmSet$username(username);
    }

    @Override
    public boolean equals(Object o)
    {
        // Matches on uuid alone, so an edited copy of a message still equals the stored one.
        return o != null && o instanceof Message && this.realmGet$uuid().equals(((Message) o).realmGet$uuid());}

    @Override
    public int hashCode()
    {
        // A null uuid hashes to 0, and otherwise the hash is the uuid's own hash, which keeps it
        // in line with equals.
        return this.realmGet$uuid() == null ? 0 : this.realmGet$uuid().hashCode();
    }

        public String getUuid() {return this.realmGet$uuid();}

        public void setUuid(String uuid) {this.realmSet$uuid(uuid);}

        public String getChatUUID() {return this.realmGet$chatUUID();   }

        public String getText() {return this.realmGet$text();}

        public long getTimestamp() {return this.realmGet$timestamp();}

        public boolean isViewed() {return this.realmGet$viewed();}

        public int getUserId() {return this.realmGet$userId();}

        public String getUsername() {return this.realmGet$username();}

        public int getMessageTypeInt() {return this.realmGet$messageType();}

        public Enums.MessageType getMessageType()
    {
        return Enums.MessageType.getTypeForId(this.realmGet$messageType());
    }

    public String getTradeDisplayText(String myUsername)
    {
        // Passes the resolved type, the caller's username and this message's text to
        // Enums.MessageType.getDisplayText, which builds the string.
        return Enums.MessageType.getDisplayText(this.getMessageType(), myUsername, this.getText());
    }

    public String getAttachment() {return this.realmGet$attachment();}

    public Attachment getAttachmentObject()
    {
        // A null or zero-length attachment gives null before any decoding is tried.
        if(this.realmGet$attachment() == null || this.realmGet$attachment().length() == 0)
            return null;

        switch(Enums.MessageType.getTypeForId(this.realmGet$messageType()))
        {
            // Uri.decode undoes the URL encoding, and the JSON is then read into an
            // ImageStickerAttachment.
            case ImageSticker:
                return GsonUtils.fromJson(Uri.decode(this.realmGet$attachment()), ImageStickerAttachment.class);

            // A text message may carry the old sticker format, an Integer-to-Integer map, which is
            // wrapped in InlineStickerMessageAttachment. Any parse failure yields null.
            case TextOnly:
                try
                {
                    HashMap<Integer, Integer> attachment = GsonUtils.fromJson(Uri.decode(this.realmGet$attachment()), OldStickerFormatHashMap.class);
                    return new InlineStickerMessageAttachment(attachment);
                }
                catch(Exception ex)
                {
                    return null;
                }

            // Any other message type has no attachment object, even when the string is non-empty.
            default:
                return null;
        }
    }

    /**
     * Private, and read only by the copy constructor to carry the flag across.
     */
    private boolean isReceivedByServer()
    {
        return this.realmGet$receivedByServer();
    }

    /**
     * Passing getClass() makes Gson serialize against the runtime class of this instance rather
     * than the declared type.
     */
    public String toMqtt()
    {
        return GsonUtils.GetDefaultGson().toJson(this, this.getClass());
    }

    /**
     * These realmGet$ and realmSet$ methods implement the Realm proxy interface. Every getter and
     * constructor above goes through them, so a proxy that overrides them decides where those
     * reads and writes land.
     */
    @Override
    public String realmGet$attachment()
    {
        return this.attachment;
    }

    @Override
    public String realmGet$chatUUID()
    {
        return this.chatUUID;
    }

    @Override
    public int realmGet$messageType()
    {
        return this.messageType;
    }

    @Override
    public boolean realmGet$receivedByServer()
    {
        return this.receivedByServer;
    }

    @Override
    public String realmGet$text()
    {
        return this.text;
    }

    @Override
    public long realmGet$timestamp()
    {
        return this.timestamp;
    }

    @Override
    public int realmGet$userId()
    {
        return this.userId;
    }

    @Override
    public String realmGet$username()
    {
        return this.username;
    }

    @Override
    public String realmGet$uuid()
    {
        return this.uuid;
    }

    @Override
    public boolean realmGet$viewed()
    {
        return this.viewed;
    }

    @Override
    public void realmSet$attachment(String value)
    {
        this.attachment = value;
    }

    @Override
    public void realmSet$chatUUID(String value)
    {
        this.chatUUID = value;
    }

    @Override
    public void realmSet$messageType(int value)
    {
        this.messageType = value;
    }

    @Override
    public void realmSet$receivedByServer(boolean value)
    {
        this.receivedByServer = value;
    }

    @Override
    public void realmSet$text(String value)
    {
        this.text = value;
    }

    @Override
    public void realmSet$timestamp(long value)
    {
        this.timestamp = value;
    }

    @Override
    public void realmSet$userId(int value)
    {
        this.userId = value;
    }

    @Override
    public void realmSet$username(String value)
    {
        this.username = value;
    }

    @Override
    public void realmSet$uuid(String value)
    {
        this.uuid = value;
    }

    @Override
    public void realmSet$viewed(boolean value)
    {
        this.viewed = value;
    }
}
