/*
 * Maps one owned print of an obtania for Realm and Gson, reading and writing its state through the
 * realmGet$/realmSet$ accessors. The display strings combine the edition and print number with the
 * obtania's count for that edition, so those strings need an attached obtania. Field extractors,
 * comparators and a stateful uniqueness predicate feed FilterUtils to list the distinct editions
 * or ids of a print list. toJson leaves the linked obtania out of the output by detaching it for
 * the duration of the call.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.FilterUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.IField;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaStringUtils;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_ObtaniaPrintRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;

public class ObtaniaPrint extends RealmObject
        implements com_obtania_obtania_Classes_Models_ViewModels_ObtaniaPrintRealmProxyInterface
{
    @SerializedName("id")
    public int identifier;
    @SerializedName("id-q")
    public int obtaniaId;
    @SerializedName("id-u")
    public int userId;
    @SerializedName("n")
    public int printNumber;
    @SerializedName("e")
    public int edition;
    @SerializedName("q")
    public Obtania obtania;

    public ObtaniaPrint()
    {
        // A Realm proxy instance gets its object context before any accessor runs. The obtania is
        // then cleared through the setter, so a proxy's override of the setter is used.
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$obtania(null);
    }

    @Override public boolean equals(Object obj)
    {
        // Prints are equal when their identifiers match. No other field is compared.
        return obj != null && obj instanceof ObtaniaPrint && ((ObtaniaPrint) obj).realmGet$identifier() == realmGet$identifier();
    }

    public int getObtaniaId()
    {
        return realmGet$obtaniaId();
    }
    /**
     * Both counts below throw if no obtania is attached.
     */
    public int getCountOfPrintsInCurrentEdition()
    {
        return realmGet$obtania().getCountOfPrintsInCurrentEdition();
    }
    public int getCountOfPrintsInEdition()
    {
        return realmGet$obtania().getCountOfPrintsInEdition(realmGet$edition());
    }
    public String getPrettyEdition()
    {
        return "Edition: " + realmGet$edition();
    }
    public String getPrettyEditionShort()
    {
        return "Ed: " + realmGet$edition();
    }
    public String getOrdinalEdition()
    {
        return ObtaniaStringUtils.ordinalString(realmGet$edition()) + " Edition";
    }
    public String getPrettyPrintNumber()
    {
        // Worked example: print 12 of an edition holding 500 prints gives "#12 / 500".
        // getPrintEditionAndNumber then prefixes this with "Edition: 2 ".
        return "#" + ObtaniaApplication.integerNumberFormat.format(realmGet$printNumber()) + " / " + ObtaniaApplication.integerNumberFormat.format(getCountOfPrintsInEdition());
    }
    public String getPrintEditionAndNumber()
    {
        return getPrettyEdition() + " " + getPrettyPrintNumber();
    }
    public String getPrintEditionAndNumberShort()
    {
        return getPrettyEditionShort() + " " + getPrettyPrintNumber();
    }
    /**
     * Throws when no obtania is attached, because the obtania is read without a null check.
     */
    public boolean isLowestOwned()
    {
        MostValuablePrint mvp = getObtania().getMostValuablePrint();
        return mvp != null && realmGet$identifier() == mvp.getIdentifier();
    }
    public Obtania getObtania()
    {
        return realmGet$obtania();
    }
    public Enums.ObtaniaProductType getProductType()
    {
        if (realmGet$obtania() == null)
        {
            // A missing obtania gives the enum's fallback type instead of failing.
            return Enums.ObtaniaProductType.fallback();
        }
        return realmGet$obtania().getProductType();
    }

    // field classes
    public static class ObtaniaPrintEditionField implements IField<Integer, ObtaniaPrint>
    {
        @Override public Integer getFieldValue(ObtaniaPrint obj)
        {
            return obj.realmGet$edition();
        }
    }
    public static class ObtaniaPrintIdentifierField implements IField<Integer, ObtaniaPrint>
    {
        @Override public Integer getFieldValue(ObtaniaPrint obj)
        {
            return obj.realmGet$identifier();
        }
    }
    // comparators
    public static Comparator<Integer> ascendingIntegerComparator = new Comparator<Integer>()
    {
        @Override
        public int compare(Integer lhs, Integer rhs)
        {
            return lhs.compareTo(rhs);
        }
    };
    public static class ComparatorDefault implements Comparator<ObtaniaPrint>
    {
        @Override public int compare(ObtaniaPrint p1, ObtaniaPrint p2)
        {
            // Orders by edition, then by print number within an edition. For example, edition 1
            // #300 comes before edition 2 #1.
            int result = Integer.valueOf(p1.realmGet$edition()).compareTo(p2.realmGet$edition());
            if (result == 0)
            {
                result = Integer.valueOf(p1.realmGet$printNumber()).compareTo(p2.realmGet$printNumber());
            }
            return result;
        }
    }

    // predicates
    public static class UniqueIntegerPredicate implements FilterUtils.Predicate<Integer>
    {
        /**
         * Records each value that has passed. An instance therefore keeps its history and filters
         * out values seen in earlier calls too.
         */
        public ArrayList<Integer> uniqueIntegers = new ArrayList<>();
        @Override public boolean apply(Integer integer)
        {
            // Uses a linear contains on an ArrayList, so checking n values takes time on the order
            // of n squared.
            if (uniqueIntegers.contains(integer))
            {
                return false;
            }
            uniqueIntegers.add(integer);
            return true;
        }
    }
    public static ArrayList<Integer> getUniqueEditions(ArrayList<ObtaniaPrint> list)
    {
        FilterUtils.Predicate<Integer> filter = new UniqueIntegerPredicate();
        // A new predicate is created for each call, and its own uniqueIntegers list is passed as
        // the last argument. The result is cast to ArrayList.
        return (ArrayList<Integer>) FilterUtils.getListOfFieldValues(list, new ObtaniaPrintEditionField(), filter, ascendingIntegerComparator, ((UniqueIntegerPredicate) filter).uniqueIntegers);
    }
    public static ArrayList<Integer> getIds(AbstractList<ObtaniaPrint> list)
    {
        return (ArrayList<Integer>) FilterUtils.getListOfFieldValues(list, new ObtaniaPrintIdentifierField());
    }

    // serialization; the obtania is left out of the JSON
    public String toJson()
    {
        // The obtania is detached so it is left out of the JSON, then put back. If toJson throws,
        // the obtania is not restored.
        Obtania obtaniaCache = realmGet$obtania();
        realmSet$obtania(null);
        String result = GsonUtils.GetDefaultGson().toJson(this, getClass());
        realmSet$obtania(obtaniaCache);
        return result;
    }
    public static ObtaniaPrint fromJson(String json)
    {
        return GsonUtils.fromJson(json, ObtaniaPrint.class);
    }

    @Override
    public int realmGet$edition()
    {
        return edition;
    }

    @Override
    public int realmGet$identifier()
    {
        return identifier;
    }

    @Override
    public int realmGet$printNumber()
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
    public int realmGet$userId()
    {
        return userId;
    }

    @Override
    public void realmSet$edition(int edition)
    {
        this.edition = edition;
    }

    @Override
    public void realmSet$identifier(int identifier)
    {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$printNumber(int printNumber)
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
    public void realmSet$userId(int userId)
    {
        this.userId = userId;
    }
}
