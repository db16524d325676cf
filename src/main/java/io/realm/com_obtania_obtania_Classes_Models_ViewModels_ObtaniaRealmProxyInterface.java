/*
 * Lists a getter and setter pair for each persisted field of Obtania, which Realm's managed proxy
 * backs with the stored row. Most fields are primitives or strings. Two are links to other Realm
 * objects from the models.realm package, and each link is stored beside a plain int of its own.
 */
package io.realm;

import com.obtania.obtania.models.realm.MostValuablePrint;
import com.obtania.obtania.models.realm.ObtaniaSet;

/**
 * Accessors for the persisted fields of Obtania, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_Classes_Models_ViewModels_ObtaniaRealmProxyInterface {
    public int realmGet$ageRating();
    public void realmSet$ageRating(int value);
    public int realmGet$baseCountPrinted();
    public void realmSet$baseCountPrinted(int value);
    /**
     * This is a boxed Float, like scaleFactor, so it may hold null, unlike the primitive fields.
     */
    public Float realmGet$cornerRadius();
    public void realmSet$cornerRadius(Float value);
    public int realmGet$countPrintsOwned();
    public void realmSet$countPrintsOwned(int value);
    public int realmGet$countPrintsRemaining();
    public void realmSet$countPrintsRemaining(int value);
    public int realmGet$currentEdition();
    public void realmSet$currentEdition(int value);
    /**
     * This is a boxed Double, so a caller that unboxes it must handle null.
     */
    public Double realmGet$editionMultiplier();
    public void realmSet$editionMultiplier(Double value);
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public String realmGet$imageNameBack();
    public void realmSet$imageNameBack(String value);
    public String realmGet$imageNameFront();
    public void realmSet$imageNameFront(String value);
    public String realmGet$imageNameThumbnail();
    public void realmSet$imageNameThumbnail(String value);
    /**
     * The link is typed with models.realm.MostValuablePrint, not with the ViewModels class of the
     * same name.
     */
    public MostValuablePrint realmGet$mostValuablePrint();
    public void realmSet$mostValuablePrint(MostValuablePrint value);
    public boolean realmGet$ownPhysicalVersion();
    public void realmSet$ownPhysicalVersion(boolean value);
    public int realmGet$ownerId();
    public void realmSet$ownerId(int value);
    public int realmGet$positionInSet();
    public void realmSet$positionInSet(int value);
    /**
     * Held as a plain int, and this interface does not restrict its range.
     */
    public int realmGet$productTypeOrdinal();
    public void realmSet$productTypeOrdinal(int value);
    public String realmGet$qmfFileName();
    public void realmSet$qmfFileName(String value);
    /**
     * The linked ObtaniaSet and obtaniaSetIdentifier are separate fields, so setting one leaves
     * the other as it was.
     */
    public ObtaniaSet realmGet$obtaniaSet();
    public void realmSet$obtaniaSet(ObtaniaSet value);
    public int realmGet$obtaniaSetIdentifier();
    public void realmSet$obtaniaSetIdentifier(int value);
    public Float realmGet$scaleFactor();
    public void realmSet$scaleFactor(Float value);
    public boolean realmGet$showOwnPhysicalVersion();
    public void realmSet$showOwnPhysicalVersion(boolean value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public boolean realmGet$usableInShowcase();
    public void realmSet$usableInShowcase(boolean value);
}
