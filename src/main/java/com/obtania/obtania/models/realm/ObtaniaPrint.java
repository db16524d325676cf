/*
 * Holds one numbered print of an obtania as a Realm object that Gson fills from short JSON keys
 * and that Android components can pass to each other as a Parcelable. The helper methods read
 * through the realmGet$ accessors and derive display text, status checks and sort order from the
 * edition, print number and status. The edition size comes from the attached Obtania. The parcel
 * is written and read in one fixed field order. Both constructors inject the Realm object context
 * first whenever the instance is a RealmObjectProxy. ComparatorDefault and compareTo both order
 * prints by edition and then by print number.
 */
package com.obtania.obtania.models.realm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.PrintSaleStatus;
import com.obtania.obtania.enums.Enums.ObtaniaPrintStatus;
import com.obtania.obtania.enums.Enums.ObtaniaProductType;
import com.obtania.obtania.models.data.MintedPrint;
import com.obtania.obtania.models.ext.ObtaniaPrintDataExtKt;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_models_realm_ObtaniaPrintRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;

import java.util.Comparator;
import java.util.List;

public class ObtaniaPrint extends RealmObject implements Parcelable, com_obtania_obtania_models_realm_ObtaniaPrintRealmProxyInterface
{
    /**
     * Primary key, and the only value equals compares, so two instances with the same id are equal
     * even if every other field differs.
     */
    @SerializedName("id")
    @PrimaryKey
    public long identifier;


    @SerializedName("id-q")
    public int obtaniaId;

    /**
     * Reads through the accessor, like the other helpers, instead of touching the field directly.
     */
    public int getObtaniaId()
    {
        return realmGet$obtaniaId();
    }

    @SerializedName("n")
    public long printNumber;
    @SerializedName("e")
    public int edition;
    @SerializedName("id-u")
    public int userId;

    @SerializedName("shiny")
    public Shiny shiny;
    /**
     * Holds an ObtaniaPrintStatus ordinal, which isPrintBurnable and isMinted compare against.
     */
    @SerializedName("st")
    public int status;

    @SerializedName("cv")
    public double collectionValue;

    /**
     * May return null. isLowestOwned calls through it without a check, while
     * getCountOfPrintsInEdition checks for null first.
     */
    public Obtania getObtania()
    {
        return realmGet$obtania();
    }

    @SerializedName("q")
    public Obtania obtania;


    /**
     * These nullable Boolean flags stay null when their key is missing from the JSON. Parcelling
     * writes them with writeValue, so null survives a round trip.
     */
    @SerializedName("cli")
    public Boolean isChecklistQualifierItem                  = null;
    @SerializedName("ipl")
    public Boolean isPrintListed                             = null;


    @SerializedName("u")
    public User user                                  = null;

    @SerializedName("ts")
    public Long releaseDate;

    @SerializedName("hist")
    public List<PrintHistory> history              = null;

    /**
     * Parcelled as its ordinal, with -1 standing for null.
     */
    @SerializedName("st-sales")
    public Enums.PrintSaleStatus saleStatus;

    @SerializedName("id-p")
    public Integer basicPostId;

    public String getPrettyPrintNumber()
    {
        // Formats as "#<number> / <edition size>", for example printNumber 42 in an edition of
        // 1000 gives "#42 / 1,000" with the app's grouping. When obtania is null the size shows as
        // 0.
        return "#"+  ObtaniaApplication.integerNumberFormat.format(realmGet$printNumber())+" / "+ObtaniaApplication.integerNumberFormat.format(getCountOfPrintsInEdition());
    }

    @SerializedName("wish")
    public Boolean isInWishList;

    @SerializedName("c-wish")
    public Integer totalCountOfWishesForThisPrint;

    @SerializedName("bid-max")
    public Double maxWishBid;
    @SerializedName("cpc")
    public Long countPrintsInCirculation;

    @SerializedName("mpr")
    public MintedPrint mintedPrint;

    @SerializedName("trans")
    public Boolean isTransferable;

    /**
     * Hands the work to the ObtaniaPrintDataExtKt extension and passes this print as its argument.
     */
    public Enums.ObtaniaProductType getProductType()
    {
        return ObtaniaPrintDataExtKt.getProductType(this);
    }

    public ObtaniaPrint()
    {
        // The Realm context has to be injected before any accessor is used on a proxy instance.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isPrintBurnable()
    {
        // Status is stored as an enum ordinal, so reordering Enums.ObtaniaPrintStatus changes which
        // stored values count as Unminted or Minted.
        return realmGet$status() == Enums.ObtaniaPrintStatus.Unminted.ordinal();
    }
    /**
     * Whether this print is its obtania's most valuable one (the older trade screen's "lowest
     * number" tag). Throws when no obtania is attached.
     */
    public boolean isLowestOwned()
    {
        // Throws if getObtania returns null, because getMostValuablePrint is called on the result
        // with no check.
        MostValuablePrint mvp = getObtania().getMostValuablePrint();
        // When the obtania has no most valuable print, the result is false and no id comparison
        // takes place.
        return mvp != null && realmGet$identifier() == mvp.realmGet$identifier();
    }
    public boolean isShiny()
    {
        return realmGet$shiny() != null;
    }
    public boolean isMinted()
    {
        return realmGet$status() == Enums.ObtaniaPrintStatus.Minted.ordinal();
    }

    // copy over the simple fields
    public MostValuablePrint asMostValuablePrint()
    {
        // Only the plain fields are copied. The obtania, user, history and the nullable extras are
        // not carried over.
        MostValuablePrint mostValuablePrint = new MostValuablePrint();
        mostValuablePrint.realmSet$identifier(realmGet$identifier());
        mostValuablePrint.realmSet$obtaniaId(realmGet$obtaniaId());
        mostValuablePrint.realmSet$printNumber(realmGet$printNumber());
        mostValuablePrint.realmSet$edition(realmGet$edition());
        mostValuablePrint.realmSet$userId(realmGet$userId());
        mostValuablePrint.realmSet$shiny(realmGet$shiny());
        mostValuablePrint.realmSet$status(realmGet$status());
        return mostValuablePrint;
    }

    /**
     * Returns a negative, zero or positive value in the style of Comparable, but ObtaniaPrint does
     * not declare Comparable. For example, a print of edition 1, number 500, against a
     * MostValuablePrint of edition 2, number 3, gives a negative result because the editions
     * differ, so the numbers are never compared.
     */
    public int compareTo(MostValuablePrint q)
    {
        // sort by edition then by number
        int editionCompare = Integer.compare(this.realmGet$edition(), q.realmGet$edition());
        if (editionCompare != 0){
            return editionCompare;
        }
        return Long.compare(this.realmGet$printNumber(), q.realmGet$printNumber());
    }

    public int getCountOfPrintsInEdition()
    {
        // A missing obtania yields 0 rather than throwing, which also keeps getPrettyPrintNumber
        // working.
        if (realmGet$obtania() == null)
            return 0;

        // Edition sizes are looked up per edition, so prints of one obtania in different editions
        // can report different sizes.
        return realmGet$obtania().getCountOfPrintsInEdition(realmGet$edition());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj != null && obj instanceof ObtaniaPrint)
        {
            ObtaniaPrint obj2 = (ObtaniaPrint)obj;
            // Ids are compared as primitive longs, so no boxing or null handling is involved.
            return obj2.realmGet$identifier() == realmGet$identifier();
        }

        return false;
    }

    /////////
    // Parcelable implementation
    //////
    @Override
    public int describeContents()
    {
        // The parcel carries no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The read order in ObtaniaPrint(Parcel) must match this write order field for field.
        // Adding, removing or moving a write here without the matching read shifts every later
        // value.
        dest.writeLong(realmGet$identifier());
        dest.writeInt(realmGet$obtaniaId());
        dest.writeLong(realmGet$printNumber());
        dest.writeInt(realmGet$edition());
        dest.writeInt(realmGet$userId());
        dest.writeInt(realmGet$status());
        dest.writeDouble(realmGet$collectionValue());
        // writeParcelable writes a null marker for a missing object, and readParcelable turns that
        // marker back into null, so null obtania, shiny, user and mintedPrint values are carried
        // through.
        dest.writeParcelable(realmGet$obtania(), flags);
        dest.writeParcelable(realmGet$shiny(), flags);
        dest.writeValue(isChecklistQualifierItem);
        dest.writeValue(isPrintListed);
        dest.writeParcelable(user, flags);
        dest.writeValue(releaseDate);
        // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null.
        dest.writeTypedList(history);
        // The value -1 marks null. Any other value is an index into PrintSaleStatus.values(), so
        // the enum order must be the same on both sides of the parcel.
        dest.writeInt(saleStatus == null ? -1 : saleStatus.ordinal());
        dest.writeValue(basicPostId);

        // The wish-list flag is read through its accessor, unlike the neighbouring nullable
        // fields, which are read directly.
        dest.writeValue(realmGet$isInWishList());
        dest.writeValue(totalCountOfWishesForThisPrint);
        dest.writeValue(maxWishBid);
        dest.writeValue(countPrintsInCirculation);
        dest.writeParcelable(mintedPrint, flags);
        dest.writeValue(isTransferable);
    }

    protected ObtaniaPrint(Parcel in)
    {
        // The context is injected before the realmSet$ calls below, matching the no-argument
        // constructor.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$identifier(in.readLong());
        this.realmSet$obtaniaId(in.readInt());
        this.realmSet$printNumber(in.readLong());
        this.realmSet$edition(in.readInt());
        this.realmSet$userId(in.readInt());
        this.realmSet$status(in.readInt());
        this.realmSet$collectionValue(in.readDouble());
        // The class loader of each Parcelable type is needed so the parcel can find that type's
        // CREATOR.
        this.realmSet$obtania(in.readParcelable(Obtania.class.getClassLoader()));
        this.realmSet$shiny(in.readParcelable(Shiny.class.getClassLoader()));
        this.isChecklistQualifierItem = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isPrintListed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        this.releaseDate = (Long) in.readValue(Long.class.getClassLoader());
        this.history = in.createTypedArrayList(PrintHistory.CREATOR);
        int saleStatusIndex = in.readInt();
        // For example, a stored 1 maps to the second PrintSaleStatus constant, and -1 maps back to
        // null.
        this.saleStatus = saleStatusIndex == -1 ? null : Enums.PrintSaleStatus.values()[saleStatusIndex];
        this.basicPostId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.realmSet$isInWishList((Boolean) in.readValue(Boolean.class.getClassLoader()));
        this.totalCountOfWishesForThisPrint = (Integer) in.readValue(Integer.class.getClassLoader());
        this.maxWishBid = (Double) in.readValue(Double.class.getClassLoader());
        this.countPrintsInCirculation = (Long) in.readValue(Long.class.getClassLoader());
        this.mintedPrint = in.readParcelable(MintedPrint.class.getClassLoader());
        this.isTransferable = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android's Parcel machinery calls this to rebuild instances. newArray only allocates an array
     * of nulls.
     */
    public static final Creator<ObtaniaPrint> CREATOR = new Creator<ObtaniaPrint>() {
        @Override
        public ObtaniaPrint createFromParcel(Parcel source) {return new ObtaniaPrint(source);}
        @Override
        public ObtaniaPrint[] newArray(int size) {
            return new ObtaniaPrint[size];
        }
    };

    /**
     * Natural ascending order of Integer. A null left operand throws NullPointerException when
     * lhs.compareTo is called.
     */
    public static Comparator<Integer> ascendingIntegerComparator = (Integer lhs, Integer rhs) -> lhs.compareTo(rhs);

    /////////
    // Realm accessors
    //////
    @Override
    public double realmGet$collectionValue()
    {
        // Each accessor in this section reads or writes its plain field directly. Only the fields
        // listed here have accessors, and the others are read and written as public fields.
        return collectionValue;
    }

    @Override
    public int realmGet$edition()
    {
        return edition;
    }

    @Override
    public long realmGet$identifier()
    {
        return identifier;
    }

    @Override
    public Boolean realmGet$isInWishList()
    {
        return isInWishList;
    }

    @Override
    public long realmGet$printNumber()
    {
        return printNumber;
    }

    @Override
    public Obtania realmGet$obtania()
    {
        return obtania;
    }

    @Override
    public int realmGet$obtaniaId()
    {
        return obtaniaId;
    }

    @Override
    public Shiny realmGet$shiny()
    {
        return shiny;
    }

    @Override
    public int realmGet$status()
    {
        return status;
    }

    @Override
    public int realmGet$userId()
    {
        return userId;
    }

    @Override
    public void realmSet$collectionValue(double collectionValue)
    {
        this.collectionValue = collectionValue;
    }

    @Override
    public void realmSet$edition(int edition)
    {
        this.edition = edition;
    }

    @Override
    public void realmSet$identifier(long identifier)
    {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$isInWishList(Boolean isInWishList)
    {
        this.isInWishList = isInWishList;
    }

    @Override
    public void realmSet$printNumber(long printNumber)
    {
        this.printNumber = printNumber;
    }

    @Override
    public void realmSet$obtania(Obtania obtania)
    {
        this.obtania = obtania;
    }

    @Override
    public void realmSet$obtaniaId(int obtaniaId)
    {
        this.obtaniaId = obtaniaId;
    }

    @Override
    public void realmSet$shiny(Shiny shiny)
    {
        this.shiny = shiny;
    }

    @Override
    public void realmSet$status(int status)
    {
        this.status = status;
    }

    @Override
    public void realmSet$userId(int userId)
    {
        this.userId = userId;
    }

    /**
     * Orders a list of prints first by edition and then by print number. For example, (edition 1,
     * #10) comes before (edition 1, #200), which comes before (edition 2, #1).
     */
    public static class ComparatorDefault implements Comparator<ObtaniaPrint>
    {
        @Override
        public int compare(ObtaniaPrint lhs, ObtaniaPrint rhs)
        {
            int compareEdition = Integer.compare(lhs.realmGet$edition(), rhs.realmGet$edition());
            // The print number only decides the order when the two editions are equal. Both values
            // are compared numerically, so no overflow can occur.
            if (compareEdition == 0){
                return Long.compare(lhs.realmGet$printNumber(), rhs.realmGet$printNumber());
            }

            return compareEdition;
        }
    }
}
