/*
 * Builds an outgoing chat message body with a fresh random UUID and a send timestamp; an
 * attachment can be added afterwards by chaining setAttachment.
 */
package com.obtania.obtania.Networking.CustomBodies;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments.Attachment;

import java.util.UUID;

@SuppressWarnings("unused")
public class SendMessageBody {
    @SerializedName("uuid") UUID messageUuid;
    @SerializedName("id-cht") String chatUuid;
    @SerializedName("k") int k;
    @SerializedName("txt") String txt;
    @SerializedName("ts") long ts;
    @SerializedName("att") String attachment;

    public SendMessageBody(String chatUuid, String txt, Enums.MessageType messageType) {
        this.messageUuid = UUID.randomUUID();
        this.txt = txt;
        this.chatUuid = chatUuid;
        this.k = messageType.getId();
        // Milliseconds times 1000 gives microseconds, so 1500 ms becomes 1500000.
        this.ts = (long) System.currentTimeMillis() * 1000;
    }

    public SendMessageBody setAttachment(Attachment attachment){
        // The attachment JSON is percent-encoded with Uri.encode, so it is sent as one escaped
        // string, not as a nested object.
        this.attachment = Uri.encode(attachment.toJson());
        return this;
    }

}
