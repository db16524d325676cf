/*
 * Gson request body for sending a chat message. The constructor gives each message a random UUID,
 * its type id and a send timestamp; setAttachment can add a URL-encoded JSON attachment and
 * returns this so calls can be chained.
 */
package com.obtania.obtania.models.data;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.MessageType;

import java.util.UUID;

public class SendMessageBody {
    @SerializedName("id-cht")
    String chatUuid;

    @SerializedName("txt")
    String txt;

    @SerializedName("k")
    int k;

    @SerializedName("uuid")
    UUID messageUuid;

    @SerializedName("att")
    String attachment; // This has to be url encoded

    @SerializedName("ts")
    long ts;// microseconds since epoch

    public SendMessageBody(String chatUuid, String txt, Enums.MessageType k) {
        messageUuid = UUID.randomUUID();
        this.txt = txt;
        this.chatUuid = chatUuid;
        this.k = k.getId();
        // Milliseconds times 1000 gives microseconds with no sub-millisecond part, e.g. 1500 ms
        // becomes 1500000.
        ts = System.currentTimeMillis() * 1000;
    }

    public SendMessageBody setAttachment(Attachment attachment) {
        // The attachment's JSON is percent-encoded by Uri.encode before it is stored.
        this.attachment = Uri.encode(attachment.toJson());
        return this;
    }
}
