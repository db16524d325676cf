/*
 * Describes a product line with an identifier, a sort position, a title and an image name, read
 * from short JSON keys and stored through Realm's proxy interface. The constructor injects the
 * Realm object context only for RealmObjectProxy instances. Each field is reached through its
 * realmGet$/realmSet$ pair, and equality depends only on the identifier.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_ProductLineRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ProductLine extends RealmObject implements com_obtania_obtania_Classes_Models_ViewModels_ProductLineRealmProxyInterface
{
    @SerializedName("id") public int identifier;

    /**
     * The JSON key "n" fills sortOrder, not a name.
     */
    @SerializedName("n") public int sortOrder;
    @SerializedName("t") public String title;
    @SerializedName("img") public String imageName;

    public ProductLine()
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public boolean equals(Object o)
    {
        // Two lines with the same identifier are equal even when their titles or images differ;
        // for example, id 3 titled "A" equals id 3 titled "B".
        return o != null && o instanceof ProductLine && ((ProductLine) o).realmGet$identifier() == this.realmGet$identifier();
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
    public int realmGet$sortOrder()
    {
        return sortOrder;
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
    public void realmSet$sortOrder(int value)
    {
        this.sortOrder = value;
    }

    @Override
    public void realmSet$title(String value)
    {
        this.title = value;
    }
}
