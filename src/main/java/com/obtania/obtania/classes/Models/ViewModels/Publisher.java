/*
 * Holds a publisher's identity, title, text, light and dark logo image names, and colours, read by
 * Gson from short JSON keys and persisted through Realm's proxy interface. Colours arrive as hex
 * strings. The package-private setBackgroundColor and setTextColor parse a hex string into the int
 * colour fields, which carry no short JSON key. Equality compares identifiers only, and getClone
 * returns a shallow, field-by-field copy made by Object.clone.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaUtils;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_PublisherRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Publisher extends RealmObject implements com_obtania_obtania_Classes_Models_ViewModels_PublisherRealmProxyInterface, Cloneable
{
    @SerializedName("id") public int identifier;

    @SerializedName("t") public String title;
    @SerializedName("txt") public String text;
    @SerializedName("img-logo-l") String imageNameLogoLight;
    @SerializedName("img-logo-d") String imageNameLogoDark;
    @SerializedName("color-bg") String colorBackgroundHex;
    @SerializedName("color-txt") String colorTextHex;

    /**
     * Parsed int forms of the hex colours, filled by the two colour setters below.
     */
    int colorBackground;
    int colorText;

    public Publisher()
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Publisher getClone()
    {
        try
        {
            // Object.clone copies each field as it stands, so the copy shares the same String
            // references.
            return (Publisher) this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Reached only if clone throws CloneNotSupportedException; callers then receive null
            // rather than an exception.
            return null;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        // Publishers with the same identifier are equal regardless of title, colours or logos.
        return o != null && o instanceof Publisher && ((Publisher) o).realmGet$identifier() == this.realmGet$identifier();
    }

    void setBackgroundColor(String colorHex)
    {
        // Uses the one-argument parseColor overload, unlike setTextColor, and stores the result
        // through the realmSet$ accessor.
        this.realmSet$colorBackground(ObtaniaUtils.parseColor(colorHex));
    }

    void setTextColor(String colorHex)
    {
        // Passes Color.GRAY to parseColor as its second argument along with the hex string.
        this.realmSet$colorText(ObtaniaUtils.parseColor(colorHex, Color.GRAY));
    }

    /**
     * Field accessors for the Realm proxy interface; the colour setters above write through them.
     */
    @Override
    public int realmGet$colorBackground()
    {
        return colorBackground;
    }

    @Override
    public String realmGet$colorBackgroundHex()
    {
        return colorBackgroundHex;
    }

    @Override
    public int realmGet$colorText()
    {
        return colorText;
    }

    @Override
    public String realmGet$colorTextHex()
    {
        return colorTextHex;
    }

    @Override
    public int realmGet$identifier()
    {
        return identifier;
    }

    @Override
    public String realmGet$imageNameLogoDark()
    {
        return imageNameLogoDark;
    }

    @Override
    public String realmGet$imageNameLogoLight()
    {
        return imageNameLogoLight;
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
    public void realmSet$colorBackground(int value)
    {
        this.colorBackground = value;
    }

    @Override
    public void realmSet$colorBackgroundHex(String value)
    {
        this.colorBackgroundHex = value;
    }

    @Override
    public void realmSet$colorText(int value)
    {
        this.colorText = value;
    }

    @Override
    public void realmSet$colorTextHex(String value)
    {
        this.colorTextHex = value;
    }

    @Override
    public void realmSet$identifier(int value)
    {
        this.identifier = value;
    }

    @Override
    public void realmSet$imageNameLogoDark(String value)
    {
        this.imageNameLogoDark = value;
    }

    @Override
    public void realmSet$imageNameLogoLight(String value)
    {
        this.imageNameLogoLight = value;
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
}
