package io.realm;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.User;

/**
 * Accessors for the persisted fields of BasicPost, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_Classes_Models_ViewModels_BasicPostRealmProxyInterface {
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public int realmGet$channelId();
    public void realmSet$channelId(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public User realmGet$user();
    public void realmSet$user(User value);
    public int realmGet$postType();
    public void realmSet$postType(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$data();
    public void realmSet$data(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$imageNameThumbnail();
    public void realmSet$imageNameThumbnail(String value);
    public String realmGet$imageNameHeader();
    public void realmSet$imageNameHeader(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public long realmGet$publishDate();
    public void realmSet$publishDate(long value);
    public long realmGet$modifiedDate();
    public void realmSet$modifiedDate(long value);
    public long realmGet$unpublishDate();
    public void realmSet$unpublishDate(long value);
    public long realmGet$deletionDate();
    public void realmSet$deletionDate(long value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$urlTitle();
    public void realmSet$urlTitle(String value);
    public int realmGet$countComments();
    public void realmSet$countComments(int value);
    public int realmGet$countLikes();
    public void realmSet$countLikes(int value);
    public RealmList realmGet$comments();
    public void realmSet$comments(RealmList value);
    public Channel realmGet$channel();
    public void realmSet$channel(Channel value);
    public boolean realmGet$liked();
    public void realmSet$liked(boolean value);
    public boolean realmGet$hide();
    public void realmSet$hide(boolean value);
}
