/*
 * Lists a getter and setter pair for each persisted field of ObtaniaPrint, which Realm's managed
 * proxy backs with the stored row.
 */
package io.realm;

import com.obtania.obtania.models.realm.Obtania;

/**
 * Accessors for the persisted fields of ObtaniaPrint, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_Classes_Models_ViewModels_ObtaniaPrintRealmProxyInterface {
    public int realmGet$edition();
    public void realmSet$edition(int value);
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public int realmGet$printNumber();
    public void realmSet$printNumber(int value);
    /**
     * The Obtania link and the int obtaniaId are separate fields, and nothing here keeps them in
     * step.
     */
    public Obtania realmGet$obtania();
    public void realmSet$obtania(Obtania value);
    public int realmGet$obtaniaId();
    public void realmSet$obtaniaId(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
}
