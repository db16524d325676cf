/*
 * Lists a getter and setter pair for each persisted field of ObtaniaPrint in the models.realm
 * package, which Realm's managed proxy backs with the stored row. It adds shiny, status,
 * collectionValue and isInWishList to the fields of the ViewModels ObtaniaPrint.
 */
package io.realm;

import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.Shiny;

/**
 * Accessors for the persisted fields of ObtaniaPrint, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_models_realm_ObtaniaPrintRealmProxyInterface {
    public double realmGet$collectionValue();
    public void realmSet$collectionValue(double value);
    public int realmGet$edition();
    public void realmSet$edition(int value);
    public long realmGet$identifier();
    public void realmSet$identifier(long value);
    /**
     * This is a boxed Boolean, so it has three states: true, false and null.
     */
    public Boolean realmGet$isInWishList();
    public void realmSet$isInWishList(Boolean value);
    /**
     * This is a long, as is identifier, while the ViewModels ObtaniaPrint holds both as int.
     */
    public long realmGet$printNumber();
    public void realmSet$printNumber(long value);
    public Obtania realmGet$obtania();
    public void realmSet$obtania(Obtania value);
    public int realmGet$obtaniaId();
    public void realmSet$obtaniaId(int value);
    public Shiny realmGet$shiny();
    public void realmSet$shiny(Shiny value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
}
