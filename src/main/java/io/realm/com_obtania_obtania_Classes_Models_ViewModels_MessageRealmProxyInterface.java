package io.realm;

/**
 * Accessors for the persisted fields of Message, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_Classes_Models_ViewModels_MessageRealmProxyInterface {
    public String realmGet$attachment();
    public void realmSet$attachment(String value);
    public String realmGet$chatUUID();
    public void realmSet$chatUUID(String value);
    public int realmGet$messageType();
    public void realmSet$messageType(int value);
    public boolean realmGet$receivedByServer();
    public void realmSet$receivedByServer(boolean value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$uuid();
    public void realmSet$uuid(String value);
    public boolean realmGet$viewed();
    public void realmSet$viewed(boolean value);
}
