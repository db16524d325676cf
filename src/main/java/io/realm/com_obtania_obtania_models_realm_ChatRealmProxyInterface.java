/*
 * Declares paired realmGet$ and realmSet$ accessors for each persisted Chat field: an unread
 * count, the last message both as text and as a linked Message, a long modified date, a RealmList
 * of User and a String uuid.
 */
package io.realm;

import com.obtania.obtania.models.realm.Message;
import com.obtania.obtania.models.realm.User;

public interface com_obtania_obtania_models_realm_ChatRealmProxyInterface {
    public int realmGet$countUnreadMessages();
    public String realmGet$lastMessage();
    public Message realmGet$lastMessageModel();
    public long realmGet$modifiedDate();
    public RealmList<User> realmGet$users();
    public String realmGet$uuid();
    public void realmSet$countUnreadMessages(int value);
    public void realmSet$lastMessage(String value);
    public void realmSet$lastMessageModel(Message value);
    public void realmSet$modifiedDate(long value);
    public void realmSet$users(RealmList<User> value);
    public void realmSet$uuid(String value);
}
