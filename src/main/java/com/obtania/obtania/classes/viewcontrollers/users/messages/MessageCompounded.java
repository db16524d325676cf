/*
 * Merges consecutive chat messages into one displayable unit. The constructor copies the fields it
 * needs from a stored Message. shouldIncludeNewMessage then decides whether a following Message
 * can be folded in, and appendMessage adds that message's text on a new line and takes its
 * timestamp. Equality uses the uuid and user id, so a compound keeps the identity of its first
 * message.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.MessageType;
import com.obtania.obtania.models.data.Attachment;
import com.obtania.obtania.models.realm.Message;

class MessageCompounded {

    private String uuid;
    private int userId;
    private Enums.MessageType type;
    private String text;
    private long timestamp;
    private Attachment attachment;

    MessageCompounded(Message m) {
        uuid = m.getUuid();
        userId = m.getUserId();
        type = m.getMessageType();
        text = m.getText();
        timestamp = m.getTimestamp();
        attachment = m.getAttachmentObject();
    }

    private boolean isMessageCompoundTextOnly(MessageCompounded messageCompounded) {
        return messageCompounded.type == Enums.MessageType.TextOnly && attachment == null;
    }

    private boolean isMessageTextOnly(@Nullable Message message) {
        // && binds tighter than ||, so this reads: null, or a TextOnly message whose attachment is
        // missing or empty.
        return message == null
                || message.getMessageType() == Enums.MessageType.TextOnly
                && (message.attachment == null || message.attachment.isEmpty());
    }

    void appendMessage(Message m) {
        // Texts are joined with a newline. The uuid, user id, type and attachment stay those of
        // the first message, and the timestamp becomes that of the latest appended one.
        text += "\n" + m.getText();
        timestamp = m.timestamp;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Text and timestamp are ignored, so a compound that has grown through appendMessage still
        // equals one built from its first message alone.
        return obj instanceof MessageCompounded
                && TextUtils.equals(getUuid(), ((MessageCompounded) obj).getUuid())
                && getUserId() == ((MessageCompounded) obj).getUserId();
    }

    @Nullable
    Attachment getAttachmentObject() {
        return attachment;
    }

    String getDisplayText() {
        return getDisplayText(null);
    }

    Enums.MessageType getMessageType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    boolean isOldInlineStickerFormat() {
        // Marks a TextOnly message that still carries an attachment. MessageRowAdapter then strips
        // U+FFFC from its text and draws stickers from the attachment's sticker map.
        return getMessageType() == Enums.MessageType.TextOnly && getAttachmentObject() != null;
    }

    boolean shouldIncludeNewMessage(Message m) {
        // Only text-only messages from the same user merge. The gap divided by 1000 must be under
        // 60000: a gap of 59,999,999 gives 59,999 and merges, while 60,000,000 gives 60,000 and
        // does not. A negative gap also passes.
        return isMessageCompoundTextOnly(this)
                && isMessageTextOnly(m)
                && userId == m.getUserId()
                && 60000L > (m.getTimestamp() - timestamp) / 1000L;
    }

    @SuppressWarnings("SameParameterValue")
    private String getDisplayText(@Nullable String displayText) {
        // Passes a null override to the MessageType helper together with the merged text.
        return Enums.MessageType.getDisplayText(getMessageType(), displayText, getText());
    }
}
