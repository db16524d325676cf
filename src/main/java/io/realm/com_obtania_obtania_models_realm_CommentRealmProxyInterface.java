/*
 * Declares one realmGet$/realmSet$ accessor pair per persisted field of a comment, so that Realm
 * can route reads and writes of those fields through its proxy instead of plain fields.
 */
package io.realm;

public interface com_obtania_obtania_models_realm_CommentRealmProxyInterface {
    /**
     * The user field holds a reference to another Realm model object, and it is the only field
     * here that is neither a primitive nor a String.
     */
    public com.obtania.obtania.models.realm.User realmGet$user();

    public void realmSet$user(com.obtania.obtania.models.realm.User value);

    public int realmGet$identifier();

    public void realmSet$identifier(int value);

    public long realmGet$timestamp();

    public void realmSet$timestamp(long value);

    public int realmGet$commentType();

    public void realmSet$commentType(int value);

    public String realmGet$text();

    public void realmSet$text(String value);

    public int realmGet$postIdentifier();

    public void realmSet$postIdentifier(int value);

    public String realmGet$attachment();

    public void realmSet$attachment(String value);

    public String realmGet$imageNameThumbnail();

    public void realmSet$imageNameThumbnail(String value);

    public boolean realmGet$hidden();

    public void realmSet$hidden(boolean value);

}
