/*
 * Lists a getter and setter pair for each of ProductLine's four persisted fields in the
 * models.realm package, which Realm's managed proxy backs with the stored row.
 */
package io.realm;

/**
 * Accessors for the persisted fields of ProductLine, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_models_realm_ProductLineRealmProxyInterface {
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$sortOrder();
    public void realmSet$sortOrder(int value);
    public String realmGet$imageName();
    public void realmSet$imageName(String value);
}
