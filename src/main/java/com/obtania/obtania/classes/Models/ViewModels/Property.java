/*
 * Stores a titled property with an identifier, an image name and text, read by Gson from short
 * JSON keys and persisted through Realm's proxy interface. A new instance starts with identifier 0
 * and a non-null empty title, and equality compares identifiers only. The nested TitleFieldGetter
 * adapts the class to IField, so code written against that interface can read a Property's title.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.IField;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_PropertyRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Property extends RealmObject implements com_obtania_obtania_Classes_Models_ViewModels_PropertyRealmProxyInterface
{
    /**
     * Only title is protected; the other fields are package-private, so code outside this package
     * reaches them through the realmGet$ accessors.
     */
    @SerializedName("t") protected String title;

    @SerializedName("id") int identifier;
    @SerializedName("img-t") String imageName;
    @SerializedName("txt") String text;

    public Property()
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults are set after context injection, so an instance that never receives those JSON
        // keys has identifier 0 and an empty, non-null title.
        this.realmSet$identifier(0);
        this.realmSet$title("");
    }

    @Override
    public boolean equals(Object o)
    {
        // Compares identifiers only, so two freshly built instances, both at identifier 0, are
        // equal.
        return o != null && o instanceof Property && ((Property) o).realmGet$identifier() == this.realmGet$identifier();
    }

    @Override
    public int realmGet$identifier()
    {
        return identifier;
    }

    @Override
    public String realmGet$imageName()
    {
        return imageName;
    }

    @Override
    public String realmGet$text()
    {
        return text;
    }

    @Override
    public String realmGet$title()
    {
        return title;
    }

    @Override
    public void realmSet$identifier(int value)
    {
        this.identifier = value;
    }

    @Override
    public void realmSet$imageName(String value)
    {
        this.imageName = value;
    }

    @Override
    public void realmSet$text(String value)
    {
        this.text = value;
    }

    @Override
    public void realmSet$title(String value)
    {
        this.title = value;
    }

    public static class TitleFieldGetter implements IField<String, Property>
    {
        @Override
        public String getFieldValue(Property field)
        {
            // Reads through realmGet$title, so a proxy's override of that accessor is respected.
            return field.realmGet$title();
        }
    }
}
