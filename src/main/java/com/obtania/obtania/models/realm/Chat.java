package com.obtania.obtania.models.realm;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.utils.Base62;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Realm-stored chat. The uuid is derived from the sorted Base62-encoded ids of its users.
 */
public class Chat extends RealmObject {
    @SerializedName("id")
    @PrimaryKey
    public String uuid; // the unique chat id
    @SerializedName("u") // list of users in chat
    public RealmList<User> users;
    @SerializedName("cu") // count of unread messages
    public int countUnreadMessages;
    @SerializedName("m") // last message object
    public Message lastMessageModel;
    @SerializedName("ts-m") // timestamp tracker
    public long modifiedDate;

    String lastMessage;
    
    /**
     * Sorts the caller's list in place, so the same set of users always yields the same uuid in
     * any order. For example, ids 5 and 3 give Base62(3) + "-" + Base62(5). An empty list gives
     * "".
     */
    public static String chatUuidFromUserIds(ArrayList<Integer> userIds) {
        Collections.sort(userIds);
        String uuid = "";
        for (int userId : userIds) {
            if (uuid.length() > 0) {
                uuid += "-";
            }
            uuid += Base62.encode(userId);
        }
        return uuid;
    }

    /**
     * @param chatUuid must be in the format "Abc-Bcd" where Abc & Bcd are userIds encoded with Base62
     * @return the array of user ids from the uuid
     */
    public static ArrayList<Integer> userIdsFromChatUuid(String chatUuid) {
        // A uuid with no "-" (a single user) yields an empty list, not that one id.
        if (!chatUuid.contains("-")) return new ArrayList<>();
        String[] ids = chatUuid.split("-");

        ArrayList<Integer> userIds = new ArrayList<>();
        for (String id : ids) {
            userIds.add(Base62.decode(id));
        }

        return userIds;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof Chat) {
            Chat chat = (Chat) obj;

            // True when exactly one side has a null last message.
            boolean differentLastMessageModel = (lastMessageModel == null) ^ (chat.lastMessageModel == null); // either last message model is null, but the other one isn't
            if (differentLastMessageModel) return false;
            if (lastMessageModel != null && !lastMessageModel.equals(chat.lastMessageModel)) return false;
            // Users and lastMessage are not compared.
            return modifiedDate == chat.modifiedDate && TextUtils.equals(uuid, chat.getUuid()) && countUnreadMessages == chat.countUnreadMessages;
        }

        return false;
    }

    /**
     * Returns the first user whose id differs from the stored local id. Returns null when every
     * user is the local user.
     */
    public User getOtherUser() {
        int localUserId = AppPrefs.getInstance().retrieveLocalUserId();
        for (User user : users) {
            if (user.identifier != localUserId) {
                return user;
            }
        }
        return null;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * @return true if the chat has a uuid and at least one user
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(uuid) && users != null && users.size() != 0;
    }

    public Chat() {
    }

    /**
     * Copies the users into a RealmList and builds the uuid from their ids.
     */
    public Chat(ArrayList<User> users) {
        this.users = new RealmList<>();
        ArrayList<Integer> userIds = new ArrayList<>();
        for (User user : users) {
            this.users.add(user);
            userIds.add(user.identifier);
        }
        this.uuid = chatUuidFromUserIds(userIds);
    }

    /**
     * Orders chats newest first by modifiedDate.
     */
    public static class ComparatorLastMessageTimestamp implements Comparator<Chat> {

        @Override
        public int compare(Chat lhs, Chat rhs) {
            Date lhsDate = new Date(lhs.modifiedDate);
            Date rhsDate = new Date(rhs.modifiedDate);
            return rhsDate.compareTo(lhsDate);
        }
    }
}
