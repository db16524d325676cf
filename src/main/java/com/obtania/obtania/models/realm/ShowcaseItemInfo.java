/*
 * Holds the details behind one showcase item, parsed by Gson: the obtania print it refers to,
 * image name, text, product type, and a text color stored as a hex string. It is converted to and
 * from an Android color int.
 */
package com.obtania.obtania.models.realm;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.core.utils.CoreColorUtils;

public class ShowcaseItemInfo
{
    //@formatter:off
    @SerializedName("id-q")             public int  obtaniaId;
    @SerializedName("e")                public int  obtaniaPrintEdition;
    @SerializedName("id")               public long obtaniaPrintId;
    @SerializedName("n")                public long obtaniaPrintNumber;
    @SerializedName("img")              public String imagename;
    @SerializedName("color")            private String textColorHex;
    @SerializedName("t")                public String  text;
    @SerializedName("k-prod")           public int     productType;
    //@formatter:on

    public void setTextColor(int color)
    {
        // The mask drops the alpha byte, so only RGB is stored. For example, 0x803366CC is stored
        // as "#3366CC", and reading it back gives an opaque color.
        this.textColorHex = String.format("#%06X", (0xFFFFFF & color));
    }

    public int getTextColor()
    {
        // Passes Color.WHITE as the default to CoreColorUtils.parseColor, for example when no
        // color has been set and textColorHex is null.
        return CoreColorUtils.parseColor(textColorHex, Color.WHITE);
    }
}
