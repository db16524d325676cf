package io.realm;

import com.obtania.obtania.models.realm.Message;

/**
 * Accessors for the persisted fields of Chat, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_Classes_Models_ViewModels_ChatRealmProxyInterface {
    public int realmGet$countUnreadMessages();
    public void realmSet$countUnreadMessages(int value);
    public String realmGet$lastMessage();
    public void realmSet$lastMessage(String value);
    public Message realmGet$lastMessageModel();
    public void realmSet$lastMessageModel(Message value);
    public long realmGet$modifiedDate();
    public void realmSet$modifiedDate(long value);
    public RealmList realmGet$users();
    public void realmSet$users(RealmList value);
    public String realmGet$uuid();
    public void realmSet$uuid(String value);
}
