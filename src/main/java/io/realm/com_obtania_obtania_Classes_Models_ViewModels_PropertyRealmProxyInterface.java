/*
 * Lists a getter and setter pair for each of Property's four persisted fields, an int identifier
 * and three strings, which Realm's managed proxy backs with the stored row.
 */
package io.realm;

/**
 * Accessors for the persisted fields of Property, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_Classes_Models_ViewModels_PropertyRealmProxyInterface {
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public String realmGet$imageName();
    public void realmSet$imageName(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
