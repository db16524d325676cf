/*
 * A catalogue item that is stored in Realm, read from JSON through Gson's serialized names, and
 * passed between Android components as a Parcelable. Fields marked @Ignore are kept out of Realm
 * but are still filled from JSON and carried in parcels. getMostValuablePrint chooses between the
 * stored mostValuablePrint and the first shiny print that hasShiny finds in
 * listOfMostValuablePrints, and caches that choice in parsedMostValuablePrint; asTempObtaniaPrint
 * and the thumbnail and base-count getters build on it. writeToParcel and the Parcel constructor
 * must handle the fields in the same order. storeObtaniaList writes a list of items together with
 * their set in one Realm transaction.
 */
package com.obtania.obtania.models.realm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.R;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.PrintSaleStatus;
import com.obtania.obtania.enums.Enums.ObtaniaProductType;
import com.obtania.obtania.enums.Enums.ObtaniaSetType;
import com.obtania.obtania.interfaces.DiffUtilComparable;
import com.obtania.obtania.models.ext.ObtaniaDataExtKt;
import com.obtania.obtania.models.realm.managers.RealmManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;

import static com.obtania.obtania.core.utils.EqualityUtils.objectsAreEqual;
import static com.obtania.obtania.core.utils.EqualityUtils.stringsAreEqual;

public class Obtania extends RealmObject implements DiffUtilComparable<Obtania>, Parcelable {

    /**
     * Not stored in Realm. It stays null when the JSON has no value and is written to parcels as
     * -1 in that case.
     */
    @Ignore
    @SerializedName("st-sales")
    public Enums.PrintSaleStatus saleStatus = null;

    /**
     * Primary key, so copyToRealmOrUpdate in storeObtaniaList replaces an existing row with the
     * same identifier instead of adding a second one.
     */
    @PrimaryKey
    @SerializedName("id")
    public int identifier;

    @SerializedName("id-s")
    public int obtaniaSetIdentifier;
    @SerializedName("t")
    private String title;
    @SerializedName("txt")
    private String text;

    @SerializedName("n")
    public int positionInSet;
    @SerializedName("img-t")
    private String imageNameThumbnail;
    @SerializedName("cr") //Count Prints Remaining
    public long countPrintsRemaining;
    @SerializedName("ct") //Count Total Prints
    public long countTotalPrints;
    @SerializedName("bc") //Base Count Printed
    public int baseCountPrinted;
    @SerializedName("e")
    public int currentEdition;
    /**
     * Boxed, and unboxed by Math.pow in getCountOfPrintsInEdition, so it must be non-null before
     * any edition count is computed.
     */
    @SerializedName("em")
    public Double editionMultiplier;
    @SerializedName("k-prod")
    public int productTypeOrdinal;
    @SerializedName("sf")
    public Float scaleFactor;
    @SerializedName("img-l")
    private String imageNameFront;
    @SerializedName("img-b-l")
    private String imageNameBack;
    @SerializedName("crs")
    public Float cornerRadius;
    @SerializedName("qmf")
    private String qmfFileName;
    @SerializedName("obj")
    private String glbObject;
    @SerializedName("id-u")
    public int ownerId;
    /**
     * storeObtaniaList fills this only when it is null, so a set that is already linked is kept.
     */
    @SerializedName("s")
    public ObtaniaSet obtaniaSet;
    @SerializedName("ar")
    public int ageRating;
    @SerializedName("sho")
    public boolean usableInShowcase;
    @SerializedName("cpo") // Count Printed Owned
    public int countPrintsOwned;
    @SerializedName("p")
    private MostValuablePrint mostValuablePrint;
    @SerializedName("ra")
    private boolean isRestrictedForAftermarket;
    @SerializedName("ts-ra")
    public long aftermarketRestrictionExpirationTimestamp;
    @SerializedName("ra-cash")
    public boolean isCashRestrictedForAftermarket;
    @SerializedName("ts-ra-cash")
    public long aftermarketRestrictionExpirationTimestampCash;
    /**
     * hasShiny searches this list for a shiny print, and getMostValuableObtaniaPrint compares only
     * its first one or two entries.
     */
    @SerializedName("bp")
    public RealmList<ObtaniaPrint> listOfMostValuablePrints;
    @SerializedName("own")
    public boolean showOwnPhysicalVersion;
    @SerializedName("pwn")
    public boolean ownPhysicalVersion;
    @SerializedName("pp")
    public boolean isPendingPlacement;
    @SerializedName("shinies")
    public RealmList<Shiny> allPossibleShinies;
    /**
     * Defaults to the Unknown ordinal when the JSON has no set type, and is never persisted in
     * Realm.
     */
    @Ignore
    @SerializedName("k-s")
    public int setType = Enums.ObtaniaSetType.Unknown.ordinal();

    /**
     * Tri-state cache: null until hasShiny() first runs, then true or false. It is carried in
     * parcels, so the search is not repeated after unparcelling.
     */
    @Ignore
    private Boolean hasShiny;

    /**
     * Holds the cached result of getMostValuablePrint. While it is null, the choice is worked out
     * again on each call.
     */
    @Ignore
    public MostValuablePrint parsedMostValuablePrint;
    /**
     * Set only by hasShiny when it finds a shiny print. getMostValuablePrint reads it only after
     * hasShiny() has returned true.
     */
    @Ignore
    private ObtaniaPrint bestOwnedShinyPrint;

    @SerializedName("mint")
    public boolean isMintable;
    /**
     * Boxed so that null can stand for "not sent"; hasTheSameData compares it with ==.
     */
    @Ignore
    @SerializedName("comp")
    public Boolean isChecklistChecked;

    /**
     * Decorated properties
     */

    @Ignore
    @SerializedName("c-wish")
    public Integer totalCountOfWishesForThisObtania = null;
    @Ignore
    @SerializedName("bid-max")
    public Double maxWishBid = null;
    @Ignore
    @SerializedName("wish")
    public Boolean isInWishList = null;
    @Ignore
    @SerializedName("cli")
    public Integer totalCountOfListingsForThisObtania = null;
    /**
     * No-argument constructor, which Realm needs to create managed instances and which Gson can
     * use when deserializing.
     */
    public Obtania(){}

    /**
     * Returns the first print in list order that has a non-null shiny, not the best shiny by
     * edition or number. Returns null when the list is null or has no shiny print.
     */
    private ObtaniaPrint getShinyPrint(){
        if (listOfMostValuablePrints != null) {
            for (ObtaniaPrint print : listOfMostValuablePrints) {
                if (print.shiny != null) {
                    return print;
                }
            }
        }
        return null;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one without the
     * other makes every later field decode into the wrong member.
     */
    protected Obtania(Parcel in) {
        identifier = in.readInt();
        obtaniaSetIdentifier = in.readInt();
        title = in.readString();
        text = in.readString();
        positionInSet = in.readInt();
        imageNameThumbnail = in.readString();
        countPrintsRemaining = in.readLong();
        countTotalPrints = in.readLong();
        baseCountPrinted = in.readInt();
        currentEdition = in.readInt();
        // Boxed fields go through readValue/writeValue so that nulls survive the round trip;
        // readInt would not allow null.
        editionMultiplier = (Double) in.readValue(Double.class.getClassLoader());
        productTypeOrdinal = in.readInt();
        scaleFactor = (Float) in.readValue(Float.class.getClassLoader());
        imageNameFront = in.readString();
        imageNameBack = in.readString();
        cornerRadius = (Float) in.readValue(Float.class.getClassLoader());
        qmfFileName = in.readString();
        glbObject = in.readString();
        countPrintsOwned = in.readInt();
        ownerId = in.readInt();
        mostValuablePrint = in.readParcelable(MostValuablePrint.class.getClassLoader());
        // The lists are always rebuilt as fresh unmanaged RealmLists, so an unparcelled Obtania is
        // never attached to a Realm.
        listOfMostValuablePrints = new RealmList<>();
        in.readList(listOfMostValuablePrints, ObtaniaPrint.class.getClassLoader());
        showOwnPhysicalVersion = in.readByte() != 0;
        ownPhysicalVersion = in.readByte() != 0;
        obtaniaSet = in.readParcelable(ObtaniaSet.class.getClassLoader());
        ageRating = in.readInt();
        usableInShowcase = in.readByte() != 0;
        isRestrictedForAftermarket = in.readByte() != 0;
        aftermarketRestrictionExpirationTimestamp = in.readLong();
        isCashRestrictedForAftermarket = in.readByte() != 0;
        aftermarketRestrictionExpirationTimestampCash = in.readLong();
        // The cached shiny and most-valuable-print results are restored, so getMostValuablePrint
        // returns the same choice after unparcelling without searching again.
        hasShiny = (Boolean) in.readValue(Boolean.class.getClassLoader());
        parsedMostValuablePrint = in.readParcelable(MostValuablePrint.class.getClassLoader());
        bestOwnedShinyPrint = in.readParcelable(ObtaniaPrint.class.getClassLoader());
        isChecklistChecked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        allPossibleShinies = new RealmList<>();
        in.readList(allPossibleShinies, Shiny.class.getClassLoader());
        isPendingPlacement = in.readByte() != 0;
        int saleStatusIndex = in.readInt();
        // -1 is the marker for a null saleStatus. Any other value is an ordinal, so reordering
        // Enums.PrintSaleStatus changes what earlier parcels decode to.
        saleStatus = saleStatusIndex == -1 ? null : Enums.PrintSaleStatus.values()[saleStatusIndex];
        setType = in.readInt();
        totalCountOfWishesForThisObtania = (Integer) in.readValue(Integer.class.getClassLoader());
        maxWishBid = (Double) in.readValue(Double.class.getClassLoader());
        isMintable = in.readByte() != 0;
        isInWishList = (Boolean) in.readValue(Boolean.class.getClassLoader());
        totalCountOfListingsForThisObtania = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * All changes happen in one transaction on the default Realm. The set's obtania list is cleared
     * and rebuilt from the given list, so quidds left out of it are removed from the set. A
     * obtania's own obtaniaSet is only filled in when it is null.
     */
    public static void storeObtaniaList(ArrayList<Obtania> quidds, ObtaniaSet obtaniaSet) {
        Realm realm = RealmManager.getDefaultRealm();
        realm.beginTransaction();
        // Clearing the set first means the loop rebuilds its list in the order of quidds, with no
        // duplicates of items stored earlier.
        obtaniaSet.clearQuidds();
        for (Obtania obtania : quidds) {
            if (obtania.obtaniaSet == null)
                obtania.updateObtaniaSet(obtaniaSet);
            obtaniaSet.addObtania(obtania);
        }
        // copyToRealmOrUpdate inserts or replaces by primary key and returns managed copies. The
        // quidds and obtaniaSet passed in stay unmanaged.
        realm.copyToRealmOrUpdate(quidds);
        realm.copyToRealmOrUpdate(obtaniaSet);
        realm.commitTransaction();
        // Closing here leaves the caller with no open Realm and no managed objects from this call.
        realm.close();
    }

    /**
     * Android's Parcelable mechanism uses this to rebuild objects through the Parcel constructor
     * and to size arrays.
     */
    public static final Creator<Obtania> CREATOR = new Creator<Obtania>() {
        @Override
        public Obtania createFromParcel(Parcel in) {
            return new Obtania(in);
        }

        @Override
        public Obtania[] newArray(int size) {
            return new Obtania[size];
        }
    };

    /**
     * Builds an unmanaged ObtaniaPrint from the most valuable print, with obtania pointing back to
     * this object, so print-based code can display it. Returns null when there is none.
     */
    public ObtaniaPrint asTempObtaniaPrint() {
        if (getMostValuablePrint() == null)
            return null;
        // Because getMostValuablePrint caches its result, this second call returns the same object
        // the null check just saw.
        MostValuablePrint obtaniaMostValuablePrint = getMostValuablePrint();
        ObtaniaPrint obtaniaPrint = new ObtaniaPrint();
        obtaniaPrint.identifier = obtaniaMostValuablePrint.identifier;
        obtaniaPrint.obtaniaId = obtaniaMostValuablePrint.obtaniaId;
        obtaniaPrint.printNumber = obtaniaMostValuablePrint.printNumber;
        obtaniaPrint.edition = obtaniaMostValuablePrint.edition;
        obtaniaPrint.userId = obtaniaMostValuablePrint.userId;
        obtaniaPrint.shiny = obtaniaMostValuablePrint.shiny;
        obtaniaPrint.status = obtaniaMostValuablePrint.status;
        obtaniaPrint.obtania = this;
        return obtaniaPrint;
    }

    /**
     * Delegates to hasTheSameData, so equality means equal content rather than just the same
     * identifier. instanceof also accepts subclasses such as Realm's managed proxy classes.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Obtania)) {
            return false;
        }

        return hasTheSameData((Obtania)o);
    }

    /**
     * Gives the size of the current edition using the same growth formula as
     * getCountOfPrintsInEdition.
     */
    public int getCountOfPrintsInCurrentEdition() {
        return getCountOfPrintsInEdition(currentEdition);
    }

    /**
     * baseCountPrinted times editionMultiplier to the power edition minus one, truncated to int.
     * For example, base 1000, multiplier 2.0 and edition 3 give 1000 × 2² = 4000; edition 1 always
     * gives the base count itself, since any multiplier to the power 0 is 1.
     */
    public int getCountOfPrintsInEdition(int edition) {
        return (int) ((double)baseCountPrinted * Math.pow(editionMultiplier, edition - 1));
    }

    public int getCountPrintsOwned() {
        return countPrintsOwned;
    }

    public int getEdition() {
        return currentEdition;
    }

    public String getGlbObject() {
        return glbObject;
    }

    public int getId() {
        return identifier;
    }

    public String getImageNameBack() {
        return imageNameBack;
    }

    public String getImageNameFront() {
        return imageNameFront;
    }

    public String getImageNameThumbnail() {
        return imageNameThumbnail;
    }

    /**
     * Picks between the plain most valuable print and the shiny one: a higher edition wins, then a
     * lower printNumber wins, and a full tie goes to the shiny one. For example, a plain print at
     * edition 2 #5 and a shiny at edition 2 #3 give the shiny one. The result is cached, so later
     * changes to the lists are not reflected.
     */
    public MostValuablePrint getMostValuablePrint() {

        if (parsedMostValuablePrint != null)
           return parsedMostValuablePrint;

        // hasShiny() must run before bestOwnedShinyPrint is read, because that call is what fills
        // the field.
        if (hasShiny()) {
            if (mostValuablePrint == null) {
                parsedMostValuablePrint = bestOwnedShinyPrint.asMostValuablePrint();
            } else if (mostValuablePrint.edition > bestOwnedShinyPrint.edition){
                parsedMostValuablePrint = mostValuablePrint;
            } else if (bestOwnedShinyPrint.edition > mostValuablePrint.edition){
                parsedMostValuablePrint = bestOwnedShinyPrint.asMostValuablePrint();
            } else if (mostValuablePrint.printNumber < bestOwnedShinyPrint.printNumber){
                parsedMostValuablePrint = mostValuablePrint;
            } else if (bestOwnedShinyPrint.printNumber < mostValuablePrint.printNumber){
                parsedMostValuablePrint = bestOwnedShinyPrint.asMostValuablePrint();
            } else {
                // This condition should not happen (equal edition, printnumber, id but different shiny).
                // That is data inconsistency. Just letting the app work by selecting
                // the shiny one.
                parsedMostValuablePrint = bestOwnedShinyPrint.asMostValuablePrint();
            }
        } else {
            // Without a shiny print, the plain value is used as it is. If it is null, nothing is
            // cached, so the next call runs this logic again.
            parsedMostValuablePrint = mostValuablePrint;
        }
        return parsedMostValuablePrint;
    }

    /**
     * Returns -1 when there is no most valuable print. Otherwise it returns the size of that
     * print's edition, not its print number.
     */
    public int getMostValuablePrintBaseCount() {
        if (getMostValuablePrint() == null) {
            return -1;
        }
        return getCountOfPrintsInEdition(getMostValuablePrint().edition);
    }

    /**
     * Uses the shiny's thumbnail when the most valuable print is shiny, and falls back to the
     * obtania's own thumbnail otherwise.
     */
    public String getMostValuablePrintImageThumbnail() {

        MostValuablePrint print = getMostValuablePrint();
        if (print != null && print.shiny != null) {
            return print.shiny.getImageNameThumbnail();
        }
        return imageNameThumbnail;
    }

    /**
     * Compares at most the first two entries, and any later ones are ignored. A higher edition
     * wins, then a higher printNumber wins, and a full tie returns the first entry. For example,
     * entries at edition 1 #7 and edition 1 #9 return the #9 print.
     */
    public ObtaniaPrint getMostValuableObtaniaPrint() {
        if (listOfMostValuablePrints == null || listOfMostValuablePrints.isEmpty()) {
            return null;
        }

        if (listOfMostValuablePrints.size() == 1) {
            return listOfMostValuablePrints.get(0);
        }

        listOfMostValuablePrints.size();
        ObtaniaPrint obtaniaPrint1 = listOfMostValuablePrints.get(0);
        ObtaniaPrint obtaniaPrint2 = listOfMostValuablePrints.get(1);
        if (obtaniaPrint1.edition > obtaniaPrint2.edition) {
            return obtaniaPrint1;
        } else if (obtaniaPrint1.edition < obtaniaPrint2.edition) {
            return obtaniaPrint2;
        } else {
            if (obtaniaPrint1.printNumber > obtaniaPrint2.printNumber) {
                return obtaniaPrint1;
            } else if (obtaniaPrint1.printNumber < obtaniaPrint2.printNumber) {
                return obtaniaPrint2;
            } else {
                return obtaniaPrint1;
            }
        }
    }

    /**
     * Get the obtania's product type
     *
     * @return product type
     */
    public Enums.ObtaniaProductType getProductType() {
        return ObtaniaDataExtKt.getProductType(this);
    }

    public String getQmfFileName() {
        return qmfFileName;
    }



    public ObtaniaSet getObtaniaSet() {
        return obtaniaSet;
    }

    /**
     * The set's colours, for screens that colour an item by its set (the older model's
     * accessors); without a set, the main screens' default text and highlight colours.
     */
    public int getTextColor() {
        return obtaniaSet == null ? ResourceManager.getResourceColor(R.color.darkTextColor) : obtaniaSet.getTextColor();
    }

    public int getDimTextColor() {
        return obtaniaSet == null ? ResourceManager.getResourceColor(R.color.darkTextColor) : obtaniaSet.getDimTextColor();
    }

    public int getHighlightColor() {
        return obtaniaSet == null ? ResourceManager.getResourceColor(R.color.barColorProfile) : obtaniaSet.getHighlightColor();
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The list search runs at most once per object, since the Boolean is cached. A shiny print
     * added to the list later is not noticed.
     */
    public boolean hasShiny(){
        if (hasShiny == null){
            ObtaniaPrint shinyPrint = getShinyPrint();
            if (shinyPrint != null) {
                bestOwnedShinyPrint = shinyPrint;
                hasShiny = true;
            } else {
                hasShiny = false;
            }
        }
        return hasShiny;
    }

    /**
     * Compares most stored fields, but not countTotalPrints, glbObject, the cash restriction
     * fields, the print and shiny lists, or the decorated and sale fields. A change to only those
     * leaves two objects equal, and DiffUtil sees no change.
     */
    public boolean hasTheSameData(Obtania obtania) {

        return obtania != null && identifier == obtania.identifier &&
                obtaniaSetIdentifier == obtania.obtaniaSetIdentifier &&
                stringsAreEqual(getTitle(), obtania.getTitle()) &&
                stringsAreEqual(getText(), obtania.getText()) &&
                positionInSet == obtania.positionInSet &&
                stringsAreEqual(imageNameThumbnail, obtania.imageNameThumbnail) &&
                countPrintsRemaining == obtania.countPrintsRemaining &&
                baseCountPrinted == obtania.baseCountPrinted &&
                currentEdition == obtania.currentEdition &&
                objectsAreEqual(editionMultiplier, obtania.editionMultiplier) &&
                productTypeOrdinal == obtania.productTypeOrdinal &&
                objectsAreEqual(scaleFactor, obtania.scaleFactor) &&
                stringsAreEqual(imageNameFront, obtania.imageNameFront) &&
                stringsAreEqual(imageNameBack, obtania.imageNameBack) &&
                objectsAreEqual(cornerRadius, obtania.cornerRadius) &&
                stringsAreEqual(getQmfFileName(), obtania.getQmfFileName()) &&
                countPrintsOwned == obtania.countPrintsOwned &&
                ownerId == obtania.ownerId &&
                Objects.equals(mostValuablePrint, obtania.mostValuablePrint) &&
                showOwnPhysicalVersion == obtania.showOwnPhysicalVersion &&
                ownPhysicalVersion == obtania.ownPhysicalVersion &&
                objectsAreEqual(obtaniaSet, obtania.obtaniaSet) &&
                ageRating == obtania.ageRating &&
                usableInShowcase == obtania.usableInShowcase &&
                isRestrictedForAftermarket == obtania.isRestrictedForAftermarket &&
                aftermarketRestrictionExpirationTimestamp == obtania.aftermarketRestrictionExpirationTimestamp &&
                isChecklistChecked == obtania.isChecklistChecked &&
                isPendingPlacement == obtania.isPendingPlacement;
    }

    /**
     * Uses only identifier, which hasTheSameData also compares, so objects that are equal always
     * get the same hash.
     */
    @Override
    public int hashCode() {
        return (Obtania.class.hashCode() + identifier * 10);
    }

    /**
     * @return true if obtania is restricted for aftermarket cash sales.
     */
    public boolean isRestrictedForCashAftermarketSale() {
        // Restricted only when the flag is set. An expiry of 0 means no end date; otherwise the
        // stored timestamp divided by 1000 must still be later than the current time in
        // milliseconds.
        return isCashRestrictedForAftermarket && (aftermarketRestrictionExpirationTimestampCash == 0 || aftermarketRestrictionExpirationTimestampCash / 1000 > System.currentTimeMillis());
    }

    /**
     * @return true if obtania is restricted for both aftermarket cash and coin sales.
     */
    public boolean isRestrictedForCashAndCoinAftermarketSale() {
        return isRestrictedForCashAftermarketSale() && isRestrictedForCoinAftermarketSale();
    }

    /**
     * @return true if obtania is restricted for aftermarket cash or coin sales.
     */
    public boolean isRestrictedForCashOrCoinAftermarketSale() {
        return isRestrictedForCashAftermarketSale() || isRestrictedForCoinAftermarketSale();
    }

    /**
     * @return true if obtania is restricted for aftermarket coin sales.
     */
    public boolean isRestrictedForCoinAftermarketSale() {
        // Same rule as the cash check, applied to the coin flag and its own expiry timestamp.
        return isRestrictedForAftermarket && (aftermarketRestrictionExpirationTimestamp == 0 || aftermarketRestrictionExpirationTimestamp / 1000 > System.currentTimeMillis());
    }

    /**
     * Plain assignment. On a managed object it has to run inside a Realm transaction, as it does
     * in storeObtaniaList.
     */
    public void updateObtaniaSet(ObtaniaSet obtaniaSet) {
        this.obtaniaSet = obtaniaSet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly. Booleans are written as single bytes,
     * and the lists go through writeList, so their elements must be types a Parcel can write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(identifier);
        dest.writeInt(obtaniaSetIdentifier);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeInt(positionInSet);
        dest.writeString(imageNameThumbnail);
        dest.writeLong(countPrintsRemaining);
        dest.writeLong(countTotalPrints);
        dest.writeInt(baseCountPrinted);
        dest.writeInt(currentEdition);
        dest.writeValue(editionMultiplier);
        dest.writeInt(productTypeOrdinal);
        dest.writeValue(scaleFactor);
        dest.writeString(imageNameFront);
        dest.writeString(imageNameBack);
        dest.writeValue(cornerRadius);
        dest.writeString(qmfFileName);
        dest.writeString(glbObject);
        dest.writeInt(countPrintsOwned);
        dest.writeInt(ownerId);
        dest.writeParcelable(mostValuablePrint, flags);
        dest.writeList(listOfMostValuablePrints);
        dest.writeByte(showOwnPhysicalVersion ? (byte) 1 : (byte) 0);
        dest.writeByte(ownPhysicalVersion ? (byte) 1 : (byte) 0);
        dest.writeParcelable(obtaniaSet, flags);
        dest.writeInt(ageRating);
        dest.writeByte(usableInShowcase ? (byte) 1 : (byte) 0);
        dest.writeByte(isRestrictedForAftermarket ? (byte) 1 : (byte) 0);
        dest.writeLong(aftermarketRestrictionExpirationTimestamp);
        dest.writeByte(isCashRestrictedForAftermarket ? (byte) 1 : (byte) 0);
        dest.writeLong(aftermarketRestrictionExpirationTimestampCash);
        dest.writeValue(hasShiny);
        dest.writeParcelable(parsedMostValuablePrint, flags);
        dest.writeParcelable(bestOwnedShinyPrint, flags);
        dest.writeValue(isChecklistChecked);
        dest.writeList(allPossibleShinies);
        dest.writeByte(isPendingPlacement ? (byte) 1 : (byte) 0);
        // writeInt cannot carry null, so the -1 marker written here is what the constructor checks
        // for.
        dest.writeInt(saleStatus == null ? -1 : saleStatus.ordinal());
        dest.writeInt(this.setType);
        dest.writeValue(totalCountOfWishesForThisObtania);
        dest.writeValue(maxWishBid);
        dest.writeByte(isMintable ? (byte) 1 : (byte) 0);
        dest.writeValue(isInWishList);
        dest.writeValue(totalCountOfListingsForThisObtania);
    }
    
    /**
     * Orders items by ascending positionInSet. Integer.compareTo avoids the overflow that
     * subtracting the two positions could cause.
     */
    public static class ComparatorPositionInSet implements Comparator<Obtania> {
        @Override
        public int compare(Obtania lhs, Obtania rhs) {
            return Integer.valueOf(lhs.positionInSet).compareTo(rhs.positionInSet);
        }
    }
}
