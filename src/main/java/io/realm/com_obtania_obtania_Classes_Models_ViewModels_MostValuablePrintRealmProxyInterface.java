/*
 * Lists a getter and setter pair for each persisted field of MostValuablePrint. Realm's managed
 * proxy implements these pairs against the stored row, so reads and writes go through them rather
 * than through the fields.
 */
package io.realm;

/**
 * Accessors for the persisted fields of MostValuablePrint, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_Classes_Models_ViewModels_MostValuablePrintRealmProxyInterface {
    public int realmGet$edition();
    public void realmSet$edition(int value);
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public int realmGet$printNumber();
    public void realmSet$printNumber(int value);
    public int realmGet$obtaniaId();
    public void realmSet$obtaniaId(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public float realmGet$value();
    public void realmSet$value(float value);
}
