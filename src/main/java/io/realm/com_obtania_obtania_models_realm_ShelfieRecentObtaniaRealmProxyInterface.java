/*
 * Declares the getter and setter pair for each of the five ShelfieRecentObtania properties; the
 * proxy class above implements them against its row, and its JSON and copy helpers call through
 * them.
 */
package io.realm;

import com.obtania.obtania.models.realm.Obtania;

public interface com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface {
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public long realmGet$lastUsed();
    public void realmSet$lastUsed(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$thumbnailIfn();
    public void realmSet$thumbnailIfn(String value);
    public Obtania realmGet$obtania();
    public void realmSet$obtania(Obtania value);
}
