/*
 * Holds one print's valuation record, read from short JSON keys by Gson and persisted through
 * Realm's proxy interface. The constructor injects the Realm object context when the instance is a
 * RealmObjectProxy. Each public getter reads through the matching realmGet$ accessor, so a proxy
 * overriding those accessors decides what the getters return. obtaniaId has no plain getter and is
 * reached only through realmGet$obtaniaId and realmSet$obtaniaId.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_MostValuablePrintRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MostValuablePrint extends RealmObject implements com_obtania_obtania_Classes_Models_ViewModels_MostValuablePrintRealmProxyInterface
{
    /**
     * Distinct keys "id-q" and "id-u" keep the obtania id and the owning user id apart.
     */
    @SerializedName("id-q") public int obtaniaId;
    @SerializedName("id-u") public int userId;

    /**
     * "id", "e" and "n" fill the identifier, edition and print number, which together pick out the
     * print.
     */
    @SerializedName("id") public int identifier;
    @SerializedName("e") public int edition;
    @SerializedName("n") public int printNumber;

    /**
     * Kept as a float, so getValue returns it with single precision.
     */
    @SerializedName("val") public float value;

    public MostValuablePrint()
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getIdentifier()
    {
        return this.realmGet$identifier();
    }

    public int getUserId()
    {
        return this.realmGet$userId();
    }

    public int getPrintNumber()
    {
        return this.realmGet$printNumber();
    }

    public int getEdition()
    {
        return this.realmGet$edition();
    }

    public float getValue()
    {
        return this.realmGet$value();
    }

    /**
     * Plain field accessors for the Realm proxy interface; the getters above delegate to them.
     */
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
    public float realmGet$value()
    {
        return value;
    }

    @Override
    public void realmSet$edition(int value)
    {
        this.edition = value;
    }

    @Override
    public void realmSet$identifier(int value)
    {
        this.identifier = value;
    }

    @Override
    public void realmSet$printNumber(int value)
    {
        this.printNumber = value;
    }

    @Override
    public void realmSet$obtaniaId(int value)
    {
        this.obtaniaId = value;
    }

    @Override
    public void realmSet$userId(int value)
    {
        this.userId = value;
    }

    @Override
    public void realmSet$value(float value)
    {
        this.value = value;
    }
}
