package io.realm;

import com.obtania.obtania.models.realm.User;

/**
 * Accessors for the persisted fields of Comment, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_Classes_Models_ViewModels_CommentRealmProxyInterface {
    public String realmGet$attachment();
    public void realmSet$attachment(String value);
    public int realmGet$commentType();
    public void realmSet$commentType(int value);
    public boolean realmGet$hidden();
    public void realmSet$hidden(boolean value);
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public String realmGet$imageNameThumbnail();
    public void realmSet$imageNameThumbnail(String value);
    public int realmGet$postIdentifier();
    public void realmSet$postIdentifier(int value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public User realmGet$user();
    public void realmSet$user(User value);
}
