/*
 * Declares one realmGet$/realmSet$ accessor pair per persisted field of a message, through which
 * Realm reads and writes its values; every field is a String or a primitive, and none links to
 * another model.
 */
package io.realm;

public interface com_obtania_obtania_models_realm_MessageRealmProxyInterface {
    public String realmGet$uuid();

    public void realmSet$uuid(String value);

    public String realmGet$username();

    public void realmSet$username(String value);

    public long realmGet$timestamp();

    public void realmSet$timestamp(long value);

    public int realmGet$userId();

    public void realmSet$userId(int value);

    public String realmGet$attachment();

    public void realmSet$attachment(String value);

    public int realmGet$messageType();

    public void realmSet$messageType(int value);

    public boolean realmGet$viewed();

    public void realmSet$viewed(boolean value);

    public boolean realmGet$receivedByServer();

    public void realmSet$receivedByServer(boolean value);

    /**
     * The chat is held as a String id rather than as a link to a model object.
     */
    public String realmGet$chatUUID();

    public void realmSet$chatUUID(String value);

    public String realmGet$text();

    public void realmSet$text(String value);

}
