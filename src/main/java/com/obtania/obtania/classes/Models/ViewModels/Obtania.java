/*
 * Holds one collectible item as a Realm-persisted record that Gson also reads and writes under the
 * short JSON keys on its fields. Inside this class, fields are read and written through the
 * realmGet$/realmSet$ pairs, and the other methods build on them. Display colors come from the
 * linked ObtaniaSet, with app color resources as the fallback. Print counts grow per edition by
 * editionMultiplier, and the product type is stored as an enum ordinal. storeObtaniaList writes a
 * batch of items and their set in one Realm transaction, while createCopy and toJson produce
 * detached or set-less forms of an item.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DiffUtilComparable;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaStringUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_ObtaniaRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Random;
import java.util.UUID;

/**
 * Extends RealmObject and implements the generated proxy interface itself. Realm can then persist
 * it, while a plain instance still keeps its values in the public fields below.
 */
public class Obtania extends RealmObject implements DiffUtilComparable<Obtania>,
        com_obtania_obtania_Classes_Models_ViewModels_ObtaniaRealmProxyInterface {
    /**
     * Primary key. copyToRealmOrUpdate in storeObtaniaList uses it to decide between inserting a
     * row and overwriting one, and hashCode is built from it alone.
     */
    @PrimaryKey
    @SerializedName(value = "id")
    public int identifier;

    /**
     * Stored apart from the obtaniaSet link; no method here derives one from the other, and
     * createCopy copies each on its own.
     */
    @SerializedName(value = "id-s")
    public int obtaniaSetIdentifier;

    @SerializedName(value = "t")
    public String title;

    @SerializedName(value = "txt")
    public String text;

    @SerializedName(value = "n")
    public int positionInSet;

    @SerializedName(value = "img-t")
    public String imageNameThumbnail;

    @SerializedName(value = "cr")
    public int countPrintsRemaining;

    /**
     * Print count of edition 1; getCountOfPrintsInEdition scales it by editionMultiplier for later
     * editions.
     */
    @SerializedName(value = "bc")
    public int baseCountPrinted;

    @SerializedName(value = "e")
    public int currentEdition;

    /**
     * Boxed, so it can be null. getCountOfPrintsInEdition unboxes it and needs it set.
     */
    @SerializedName(value = "em")
    public Double editionMultiplier;

    /**
     * Index into Enums.ObtaniaProductType.values(). Read it through getProductType, which maps
     * out-of-range values to the fallback type.
     */
    @SerializedName(value = "k-prod")
    public int productTypeOrdinal;

    @SerializedName(value = "sf")
    public Float scaleFactor;

    @SerializedName(value = "img-l")
    public String imageNameFront;

    @SerializedName(value = "img-b-l")
    public String imageNameBack;

    @SerializedName(value = "crs")
    public Float cornerRadius;

    @SerializedName(value = "qmf")
    public String qmfFileName;

    @SerializedName(value = "cpo")
    public int countPrintsOwned;

    @SerializedName(value = "id-u")
    public int ownerId;

    /**
     * Its edition drives getMostValuablePrintBaseCount; null means there is no such print.
     */
    @SerializedName(value = "p")
    public MostValuablePrint mostValuablePrint;

    @SerializedName(value = "own")
    public boolean showOwnPhysicalVersion;

    @SerializedName(value = "pwn")
    public boolean ownPhysicalVersion;

    /**
     * Link to the owning set. It is the source of the four display colors and is left out of the
     * JSON that toJson writes.
     */
    @SerializedName(value = "s")
    public ObtaniaSet obtaniaSet;

    @SerializedName(value = "ar")
    public int ageRating;

    @SerializedName(value = "sho")
    public boolean usableInShowcase;

    @Override
    public boolean hasTheSameData(Object o) {
        // The cast throws ClassCastException when given anything other than a Obtania.
        return hasTheSameData((Obtania) o);
    }

    public Obtania() {
        // Only a Realm proxy subclass gets its object context injected here; a plain new Obtania
        // skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int hashCode() {
        // Built only from the identifier, so it stays consistent with equals: objects that match
        // on every field share an identifier. Example: identifier 7 adds 70 to the class's hash
        // code.
        return Obtania.class.hashCode() + (realmGet$identifier() * 10);
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares every persisted field, not just the primary key. Two copies of the
        // same obtania with different counts or owners are not equal.
        return other != null
                && other instanceof Obtania
                && hasTheSameData((Obtania) other);
    }

    /**
     * A null argument gives false. Strings and boxed values go through null-tolerant helpers, so
     * two nulls in the same field count as a match. The nested print and set are compared through
     * the same helper.
     */
    public boolean hasTheSameData(Obtania other) {
        return other != null
                && realmGet$identifier() == other.realmGet$identifier()
                && realmGet$obtaniaSetIdentifier() == other.realmGet$obtaniaSetIdentifier()
                && ObtaniaStringUtils.stringsAreEqual(realmGet$title(), other.realmGet$title())
                && ObtaniaStringUtils.stringsAreEqual(realmGet$text(), other.realmGet$text())
                && realmGet$positionInSet() == other.realmGet$positionInSet()
                && ObtaniaStringUtils.stringsAreEqual(realmGet$imageNameThumbnail(), other.realmGet$imageNameThumbnail())
                && realmGet$countPrintsRemaining() == other.realmGet$countPrintsRemaining()
                && realmGet$baseCountPrinted() == other.realmGet$baseCountPrinted()
                && realmGet$currentEdition() == other.realmGet$currentEdition()
                && ObtaniaStringUtils.objectsAreEqual(realmGet$editionMultiplier(), other.realmGet$editionMultiplier())
                && realmGet$productTypeOrdinal() == other.realmGet$productTypeOrdinal()
                && ObtaniaStringUtils.objectsAreEqual(realmGet$scaleFactor(), other.realmGet$scaleFactor())
                && ObtaniaStringUtils.stringsAreEqual(realmGet$imageNameFront(), other.realmGet$imageNameFront())
                && ObtaniaStringUtils.stringsAreEqual(realmGet$imageNameBack(), other.realmGet$imageNameBack())
                && ObtaniaStringUtils.objectsAreEqual(realmGet$cornerRadius(), other.realmGet$cornerRadius())
                && ObtaniaStringUtils.stringsAreEqual(realmGet$qmfFileName(), other.realmGet$qmfFileName())
                && realmGet$countPrintsOwned() == other.realmGet$countPrintsOwned()
                && realmGet$ownerId() == other.realmGet$ownerId()
                && ObtaniaStringUtils.objectsAreEqual(realmGet$mostValuablePrint(), other.realmGet$mostValuablePrint())
                && realmGet$showOwnPhysicalVersion() == other.realmGet$showOwnPhysicalVersion()
                && realmGet$ownPhysicalVersion() == other.realmGet$ownPhysicalVersion()
                && ObtaniaStringUtils.objectsAreEqual(realmGet$obtaniaSet(), other.realmGet$obtaniaSet())
                && realmGet$ageRating() == other.realmGet$ageRating()
                && realmGet$usableInShowcase() == other.realmGet$usableInShowcase();
    }

    public int getId() {
        return realmGet$identifier();
    }

    public int getTextColor() {
        // With no linked set, a fixed application color resource is used; the other three color
        // getters below follow the same pattern with their own resources.
        return realmGet$obtaniaSet() == null ? ObtaniaApplication.getResourceColor(2131034252) : realmGet$obtaniaSet().getTextColor();
    }

    public int getDimTextColor() {
        return realmGet$obtaniaSet() == null ? ObtaniaApplication.getResourceColor(2131034252) : realmGet$obtaniaSet().getDimTextColor();
    }

    public int getBackgroundColor() {
        return realmGet$obtaniaSet() == null ? ObtaniaApplication.getResourceColor(2131034201) : realmGet$obtaniaSet().getBackgroundColor();
    }

    public int getHighlightColor() {
        return realmGet$obtaniaSet() == null ? ObtaniaApplication.getResourceColor(2131034242) : realmGet$obtaniaSet().getHighlightColor();
    }

    public int getCountOfPrintsInCurrentEdition() {
        return getCountOfPrintsInEdition(realmGet$currentEdition());
    }

    public int getCountOfPrintsInEdition(int edition) {
        // Count = base × multiplier^(edition − 1), truncated toward zero. Example: base 1000,
        // multiplier 1.24, edition 3 gives 1000 × 1.5376 = 1537.6, returned as 1537. Edition 1
        // always gives the base count, because the exponent is 0.
        return (int) (realmGet$baseCountPrinted() * Math.pow(realmGet$editionMultiplier(), edition - 1));
    }

    public int getEdition() {
        return realmGet$currentEdition();
    }

    public String getSwipingSoundFileName() {
        // Any product type other than Card and Sticker gets an empty file name.
        switch (getProductType()) {
            case Card:
                return "sound-fling-card.mp3";
            case Sticker:
                return "sound-fling-sticker.mp3";
            default:
                return "";
        }
    }

    public static Obtania generateRandomObtania() {
        Obtania theReturn = new Obtania();

        // Seeded with the current millisecond, so two calls in the same millisecond draw the same
        // identifier and base count; title and text come from UUIDs instead.
        Random random = new Random(System.currentTimeMillis());

        theReturn.realmSet$identifier(random.nextInt());
        theReturn.realmSet$title(UUID.randomUUID().toString());
        theReturn.realmSet$text(UUID.randomUUID().toString());
        theReturn.realmSet$baseCountPrinted(random.nextInt());
        theReturn.realmSet$currentEdition(1);
        // With currentEdition 1, the multiplier has no effect until the edition is raised.
        theReturn.realmSet$editionMultiplier(1.24);

        theReturn.realmSet$obtaniaSet(ObtaniaSet.generateRandomObtaniaSet());

        return theReturn;
    }

    public Enums.ObtaniaProductType getProductType() {
        // Guards the array index. A negative or too-large stored ordinal, such as -1, returns the
        // fallback instead of throwing ArrayIndexOutOfBoundsException.
        if (realmGet$productTypeOrdinal() >= 0 && realmGet$productTypeOrdinal() < Enums.ObtaniaProductType.values().length) {
            return Enums.ObtaniaProductType.values()[realmGet$productTypeOrdinal()];
        } else {
            return Enums.ObtaniaProductType.fallback();
        }
    }

    public void setProductType(Enums.ObtaniaProductType obtaniaProductType) {
        // Only the ordinal is stored, so reordering the constants of ObtaniaProductType changes the
        // meaning of stored values.
        realmSet$productTypeOrdinal(obtaniaProductType.ordinal());
    }

    public void updateObtaniaSet(ObtaniaSet setToUpdateWith) {
        realmSet$obtaniaSet(setToUpdateWith);
    }

    // Static Methods

    public static void storeObtaniaList(ArrayList<Obtania> quiddsToSave, ObtaniaSet set) {
        // All the writes below happen inside one transaction on this Realm instance, which is
        // closed at the end.
        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();

        // The set's list is cleared first, so it is rebuilt from quiddsToSave rather than appended
        // to.
        set.clearQuidds();

        for (Obtania obtania : quiddsToSave) {
            // Only quidds without a set are linked to this one. A obtania that already points at
            // another set keeps that link, even though it is still added to this set.
            if (obtania.realmGet$obtaniaSet() == null) {
                obtania.updateObtaniaSet(set);
            }

            set.addObtania(obtania);
        }

        // copyToRealmOrUpdate inserts rows or overwrites those with the same primary key. Both
        // calls sit in one transaction, so commitTransaction writes items and set together.
        realm.copyToRealmOrUpdate(quiddsToSave);
        realm.copyToRealmOrUpdate(set);

        realm.commitTransaction();
        // The managed copies that copyToRealmOrUpdate returns are discarded, so the caller keeps
        // its unmanaged objects after the close.
        realm.close();
    }

    public int getMostValuablePrintBaseCount() {
        if (realmGet$mostValuablePrint() == null) {
            // -1 tells callers there is no most valuable print; a real count from
            // getCountOfPrintsInEdition is not expected to be negative for positive inputs.
            return -1;
        }
        // Uses the print's own edition, not currentEdition. For example, a print from edition 2
        // with base 1000 and multiplier 1.24 gives 1240.
        return getCountOfPrintsInEdition(realmGet$mostValuablePrint().realmGet$edition());
    }

    public MostValuablePrint getMostValuablePrint() {
        return realmGet$mostValuablePrint();
    }

    public ObtaniaSet getObtaniaSet() {
        return realmGet$obtaniaSet();
    }

    public int getCountPrintsOwned() {
        return realmGet$countPrintsOwned();
    }

    // Other

    public Obtania createCopy(boolean includeSet) {
        // Builds a fresh, unmanaged object field by field rather than reusing this one. A copy of
        // a managed object can then be changed outside a Realm transaction.
        Obtania theReturn = new Obtania();

        theReturn.realmSet$identifier(realmGet$identifier());
        theReturn.realmSet$obtaniaSetIdentifier(realmGet$obtaniaSetIdentifier());
        theReturn.realmSet$title(realmGet$title());
        theReturn.realmSet$text(realmGet$text());
        theReturn.realmSet$positionInSet(realmGet$positionInSet());
        theReturn.realmSet$imageNameThumbnail(realmGet$imageNameThumbnail());
        theReturn.realmSet$countPrintsRemaining(realmGet$countPrintsRemaining());
        theReturn.realmSet$baseCountPrinted(realmGet$baseCountPrinted());
        theReturn.realmSet$currentEdition(realmGet$currentEdition());
        theReturn.realmSet$editionMultiplier(realmGet$editionMultiplier());
        theReturn.realmSet$productTypeOrdinal(realmGet$productTypeOrdinal());
        theReturn.realmSet$scaleFactor(realmGet$scaleFactor());
        theReturn.realmSet$imageNameFront(realmGet$imageNameFront());
        theReturn.realmSet$imageNameBack(realmGet$imageNameBack());
        theReturn.realmSet$cornerRadius(realmGet$cornerRadius());
        theReturn.realmSet$qmfFileName(realmGet$qmfFileName());
        theReturn.realmSet$countPrintsOwned(realmGet$countPrintsOwned());
        theReturn.realmSet$ownerId(realmGet$ownerId());
        // Only the reference is copied, so the copy and this object share the same
        // MostValuablePrint instance.
        theReturn.realmSet$mostValuablePrint(realmGet$mostValuablePrint());
        theReturn.realmSet$showOwnPhysicalVersion(realmGet$showOwnPhysicalVersion());
        theReturn.realmSet$ownPhysicalVersion(realmGet$ownPhysicalVersion());
        theReturn.realmSet$ageRating(realmGet$ageRating());
        theReturn.realmSet$usableInShowcase(realmGet$usableInShowcase());

        // Without includeSet, or when this obtania has no set, the copy's obtaniaSet stays null.
        if (includeSet && realmGet$obtaniaSet() != null) {
            // The set is copied with createCopy(false), not shared; the copy's set is a new
            // object.
            theReturn.updateObtaniaSet(realmGet$obtaniaSet().createCopy(false));
        }

        return theReturn;
    }

    // Serialization

    public String toJson() {
        // The set is detached before serializing so Gson writes this obtania without its nested set,
        // and it is put back right after. The restore runs only if toJson returns; an exception
        // from Gson leaves obtaniaSet null on this object.
        ObtaniaSet set = realmGet$obtaniaSet(); // Prevent serialization of obtaniaSet
        realmSet$obtaniaSet(null);

        // The default Gson from GsonUtils is used; fromJsonObject below lets the caller supply
        // another.
        String json = GsonUtils.GetDefaultGson()
                .toJson(this, this.getClass());

        updateObtaniaSet(set);

        return json;
    }

    public static Obtania fromJson(String json) {
        // JSON made by toJson carries no set, so parsing it back gives an obtania whose obtaniaSet
        // is null.
        return GsonUtils.fromJson(json, Obtania.class);
    }

    public static Obtania fromJsonObject(JsonObject object, Gson gson) {
        // Parses with the caller's Gson, so that instance's settings and adapters apply instead of
        // the defaults used by fromJson.
        return gson.fromJson(object, Obtania.class);
    }

    // Accessors

    public int realmGet$ageRating() {
        // The realmGet$ methods return the plain fields of this object; the methods above call
        // these getters rather than reading the fields directly.
        return ageRating;
    }

    public int realmGet$baseCountPrinted() {
        return baseCountPrinted;
    }

    public Float realmGet$cornerRadius() {
        return cornerRadius;
    }

    public int realmGet$countPrintsOwned() {
        return countPrintsOwned;
    }

    public int realmGet$countPrintsRemaining() {
        return countPrintsRemaining;
    }

    public int realmGet$currentEdition() {
        return currentEdition;
    }

    public Double realmGet$editionMultiplier() {
        return editionMultiplier;
    }

    public int realmGet$identifier() {
        return identifier;
    }

    public String realmGet$imageNameBack() {
        return imageNameBack;
    }

    public String realmGet$imageNameFront() {
        return imageNameFront;
    }

    public String realmGet$imageNameThumbnail() {
        return imageNameThumbnail;
    }

    public MostValuablePrint realmGet$mostValuablePrint() {
        return mostValuablePrint;
    }

    public boolean realmGet$ownPhysicalVersion() {
        return ownPhysicalVersion;
    }

    public int realmGet$ownerId() {
        return ownerId;
    }

    public int realmGet$positionInSet() {
        return positionInSet;
    }

    public int realmGet$productTypeOrdinal() {
        return productTypeOrdinal;
    }

    public String realmGet$qmfFileName() {
        return qmfFileName;
    }

    public ObtaniaSet realmGet$obtaniaSet() {
        return obtaniaSet;
    }

    public int realmGet$obtaniaSetIdentifier() {
        return obtaniaSetIdentifier;
    }

    public Float realmGet$scaleFactor() {
        return scaleFactor;
    }

    public boolean realmGet$showOwnPhysicalVersion() {
        return showOwnPhysicalVersion;
    }

    public String realmGet$text() {
        return text;
    }

    public String realmGet$title() {
        return title;
    }

    public boolean realmGet$usableInShowcase() {
        return usableInShowcase;
    }

    public void realmSet$ageRating(int ageRating) {
        // The realmSet$ methods write fields as given, with no range or null checks; rules such as
        // a valid product ordinal are enforced only where values are read.
        this.ageRating = ageRating;
    }

    public void realmSet$baseCountPrinted(int baseCountPrinted) {
        this.baseCountPrinted = baseCountPrinted;
    }

    public void realmSet$cornerRadius(Float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void realmSet$countPrintsOwned(int countPrintsOwned) {
        this.countPrintsOwned = countPrintsOwned;
    }

    public void realmSet$countPrintsRemaining(int countPrintsRemaining) {
        this.countPrintsRemaining = countPrintsRemaining;
    }

    public void realmSet$currentEdition(int currentEdition) {
        this.currentEdition = currentEdition;
    }

    public void realmSet$editionMultiplier(Double editionMultiplier) {
        this.editionMultiplier = editionMultiplier;
    }

    public void realmSet$identifier(int identifier) {
        this.identifier = identifier;
    }

    public void realmSet$imageNameBack(String imageNameBack) {
        this.imageNameBack = imageNameBack;
    }

    public void realmSet$imageNameFront(String imageNameFront) {
        this.imageNameFront = imageNameFront;
    }

    public void realmSet$imageNameThumbnail(String imageNameThumbnail) {
        this.imageNameThumbnail = imageNameThumbnail;
    }

    public void realmSet$mostValuablePrint(MostValuablePrint mostValuablePrint) {
        this.mostValuablePrint = mostValuablePrint;
    }

    public void realmSet$ownPhysicalVersion(boolean ownPhysicalVersion) {
        this.ownPhysicalVersion = ownPhysicalVersion;
    }

    public void realmSet$ownerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void realmSet$positionInSet(int positionInSet) {
        this.positionInSet = positionInSet;
    }

    public void realmSet$productTypeOrdinal(int productTypeOrdinal) {
        this.productTypeOrdinal = productTypeOrdinal;
    }

    public void realmSet$qmfFileName(String qmfFileName) {
        this.qmfFileName = qmfFileName;
    }

    public void realmSet$obtaniaSet(ObtaniaSet obtaniaSet) {
        this.obtaniaSet = obtaniaSet;
    }

    public void realmSet$obtaniaSetIdentifier(int obtaniaSetIdentifier) {
        this.obtaniaSetIdentifier = obtaniaSetIdentifier;
    }

    public void realmSet$scaleFactor(Float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void realmSet$showOwnPhysicalVersion(boolean showOwnPhysicalVersion) {
        this.showOwnPhysicalVersion = showOwnPhysicalVersion;
    }

    public void realmSet$text(String text) {
        this.text = text;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public void realmSet$usableInShowcase(boolean usableInShowcase) {
        this.usableInShowcase = usableInShowcase;
    }

    public static class ComparatorPositionInSet implements Comparator<Obtania> {

        public int compare(Obtania left, Obtania right) {
            // Sorts ascending by positionInSet. Integer.compareTo avoids the overflow a
            // subtraction could hit with extreme values. Example: positions 2 and 5 give a
            // negative result, so 2 comes first.
            return Integer.valueOf(left.realmGet$positionInSet())
                          .compareTo(right.realmGet$positionInSet());
        }

    }

}
